package com.ixrotro.android.tapai.data.http.model.request;

/**
 * The type Download request params.
 */
public class DownloadRequestParams extends BaseRequestParams {

    /**
     * 文件存放目录
     */
    protected String dirPath;
    protected String fileName;

    /**
     * 文件的类型
     */
    protected String contentType;

    /**
     * Instantiates a new Download request params.
     *
     * @param url         the url
     * @param dirPath     文件存放路径(/mnt/download/)
     * @param fileName    文件名称(my.apk,具体就是my而apk为拓展名)
     * @param contentType 文件的类型(zip)
     */
    public DownloadRequestParams(String url, String dirPath, String fileName, String contentType) {
        super(url, null);
        tag = TAG_DOWNLOAD; // 下载的tag固定。
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.contentType = contentType;
    }

    /**
     * Gets dir path.
     *
     * @return the dir dirPath
     */
    public String getDirPath() {
        return dirPath;
    }

    /**
     * Sets dir path.
     *
     * @param dirPath the dir dirPath
     * @return this
     */
    public DownloadRequestParams setDirPath(String dirPath) {
        this.dirPath = dirPath;
        return this;
    }

    /**
     * Gets file name.
     *
     * @return the file name
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets file name.
     *
     * @param fileName the file name
     * @return this
     */
    public DownloadRequestParams setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * Gets content type.
     *
     * @return the content type
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Sets content type.
     *
     * @param contentType the content type
     * @return this
     */
    public DownloadRequestParams setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }
}
