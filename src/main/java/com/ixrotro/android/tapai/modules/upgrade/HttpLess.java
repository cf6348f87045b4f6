package com.ixrotro.android.tapai.modules.upgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载更新包（在调用线程中阻塞下载）
 */
public class HttpLess {

    /**
     * @param resume 已有部分文件时从断点续传，否则重新下载
     */
    public static void download(String url, File file, boolean resume, DownloadCallBack callBack) throws IOException {
        long done = resume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (done > 0) {
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        }
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            conn.disconnect();
            throw new IOException("download failed: HTTP " + code);
        }
        if (code == HttpURLConnection.HTTP_OK) {
            done = 0;
        }
        long total = done + conn.getContentLength();
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    callBack.onProgress((int) (done * 100 / total));
                }
            }
        } finally {
            conn.disconnect();
        }
        callBack.onFinish();
    }

    public interface DownloadCallBack {
        void onProgress(int percent);

        void onFinish();
    }
}
