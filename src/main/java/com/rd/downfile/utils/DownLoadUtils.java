/*
 * Downloads one URL to a file on a pool thread and reports progress, completion, failure or
 * cancellation to an IDownFileListener on the main thread through a Handler. DownFile starts the
 * work, and doDownload opens an HTTP connection, streams the body into a ".io" temp file beside
 * the target path and renames it when done. Failures go to handleError, which either reports them
 * or waits two seconds and runs doDownload again on the same thread. Cancellation is checked
 * between reads, per instance through setCancel and for all instances through the static
 * forceCancelAll flag.
 */
package com.rd.downfile.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.rd.http.MD5;
import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.HttpUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownLoadUtils {

    public static final int RESULT_NET_UNCONNECTED = -1;
    private final int maxRetry = 3;
    private final int msgProgress = 8000;
    private final int msgFailed = -8000;
    private final int msgCanceled = -8001;
    private final int msgFinished = 2000;
    private String TAG = "DownLoadUtils";
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread. arg1 carries the
     * task id, and for progress arg2 carries the percentage.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgProgress:
                    listener.onProgress(msg.arg1, msg.arg2);
                    break;
                case msgFailed:
                    ((IDownListener) listener).onFailed(taskId, RESULT_NET_UNCONNECTED);
                    break;
                case msgCanceled:
                    listener.Canceled(msg.arg1);
                    break;
                case msgFinished:
                    listener.Finished(msg.arg1, (String) msg.obj);
                    break;
            }
        }
    };
    private Context context;
    private long taskId;
    private boolean usePost = false;
    /**
     * The minimum number of milliseconds between two progress messages.
     */
    private int itemTime = 600;
    /**
     * Expected byte count set through setConfig. When it is 0 or less, the response's
     * Content-Length is used instead.
     */
    private long totalSize = 0;
    /**
     * The minimum number of percentage points progress must move before a new message is sent.
     */
    private int interval = 8;
    /**
     * DownFile resets this to 1, and each doDownload call raises it before trying.
     */
    private int retryCount = 1;
    private long contentLength = 0;
    private IDownFileListener listener;
    private String url;
    private String savePath;
    private int lastProgress = 0;

    public DownLoadUtils(Context context, long id, String downLoadURL, String saveurl) {
        this.context = context;
        this.taskId = id;
        this.url = downLoadURL;
        if (!TextUtils.isEmpty(this.url)) {
            this.url = this.url.replace(" ", "");
            this.url = this.url.trim();
        } else {
            LogUtil.e(TAG, "DownLoadUtils param url:" + downLoadURL);
        }
        this.savePath = saveurl;
    }

    @Deprecated
    public DownLoadUtils(long id, String downLoadURL, String saveurl) {
        this(null, id, downLoadURL, saveurl);
    }

    public void setMethod(boolean usePost) {
        this.usePost = usePost;
    }

    /**
     * Turns progressStep into a point interval by integer division. A step of 10 gives 100 / 10 =
     * 10, and a step of 30 gives 3. A step outside 2 to 99 leaves the interval unchanged, and
     * unlike setItemTime, itemTime is not clamped here.
     */
    public void setConfig(long count, int progressStep, int itemTime) {
        this.totalSize = count;
        if (progressStep > 1 && progressStep < 100) {
            this.interval = 100 / progressStep;
        }
        this.itemTime = itemTime;
    }

    /**
     * 设置进度更新间隔 默认为8，范围区间[1,20]
     */
    public void setInterval(int interval) {
        this.interval = Math.min(20, Math.max(1, interval));
    }

    //50-1000
    public void setItemTime(int itemTime) {
        this.itemTime = Math.min(1000, Math.max(50, itemTime));
    }

    public long getContentLength() {
        return contentLength;
    }

    /**
     * Static and shared by every instance. Any DownFile call resets it, which lifts a
     * forceCancelAll for downloads started later.
     */
    private static boolean allCancelled = false;

    public static void forceCancelAll() {
        allCancelled = true;
    }

    /**
     * Volatile because it is written from the caller's thread and read by the download loop on a
     * pool thread.
     */
    private volatile boolean cancelled = false;

    public void setCancel() {
        cancelled = true;
    }

    /**
     * Creates the directory if it is missing, along with an empty ".nomedia" file in it. A failure
     * to create that file is ignored.
     */
    private void ensureNoMedia(File file) {
        if (!file.exists()) file.mkdirs();
        file = new File(file, ".nomedia");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {

            }
        }
    }

    /**
     * An absolute savePath is used as is. Otherwise savePath is treated as the extension of a name
     * built from the URL's MD5, placed under the public Downloads folder, or under external
     * storage "rd" when that folder is null, with the package name added when a context exists.
     * For example, "zip" becomes "<md5>_.zip" in that folder.
     */
    private String resolvePath(String url, String savePath) {
        if (!TextUtils.isEmpty(savePath) && savePath.startsWith("/")) {
            return savePath;
        }
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (root == null)
            root = new File(Environment.getExternalStorageDirectory(), "rd");
        if (null != context)
            root = new File(root, context.getPackageName());
        ensureNoMedia(root);
        savePath = new File(root.getAbsolutePath(), String.format("%s_.%s", MD5.getMD5(url), savePath)).toString();
        return savePath;
    }

    /**
     * Does nothing without a listener. Only URLs starting with "http" or "ftp", ignoring case, are
     * queued. Any other URL is reported at once as canceled, and the report is posted to the main
     * thread.
     */
    public void DownFile(IDownFileListener listener) {
        this.retryCount = 1;
        cancelled = false;
        allCancelled = false;
        this.listener = listener;
        if (null != this.listener) {
            boolean isHttpUrl = !TextUtils.isEmpty(url) && (url.toLowerCase().startsWith("http".toLowerCase())
                    || url.toLowerCase().startsWith("ftp".toLowerCase()));
            if (isHttpUrl) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the pool thread, because setCancel may have run while
                        // the task waited in the queue.
                        if (cancelled || allCancelled) {
                            return;
                        }
                        lastProgress = 0;
                        doDownload();

                    }
                };
                ThreadPoolUtils.execute(runnable);
            } else {
                LogUtil.e(TAG, "DownFile: url is error,url: " + url);
                handler.obtainMessage(msgCanceled, (int) taskId, 0).sendToTarget();
            }
        }
    }

    private void doDownload() {
        LogUtil.i(TAG, "downloadFileTask:" + url);
        HttpURLConnection httpConn = null;
        InputStream is = null;
        FileOutputStream out = null;
        // The first attempt raises the count from 1 to 2. handleError retries while the count is
        // at most 3, so there are at most three attempts in all.
        retryCount++;
        int responseCode = 0;
        try {
            httpConn = HttpUtils.getHttpUrlConnection(url);
            httpConn.setDoInput(true);// 允许输入流

            httpConn.setDoOutput(false);// 不允许输出流

            httpConn.setUseCaches(false);// 不使用Cache

            httpConn.setRequestProperty("Content-type", "application/x-java-serialized-object");
            httpConn.setRequestMethod(usePost ? "POST" : "GET");
            httpConn.setRequestProperty("connection", "Keep-Alive");// 维持长连接

            httpConn.setRequestProperty("Charsert", "UTF-8");
            httpConn.setChunkedStreamingMode(0);
            httpConn.setConnectTimeout(100000);// 100秒连接超时
            httpConn.setReadTimeout(300000);// 5分钟读取超时

            httpConn.connect();

            responseCode = httpConn.getResponseCode();
            boolean isSuccess = (responseCode >= 200 && responseCode < 300);
            if (isSuccess) {
                String resultPath = resolvePath(url, savePath);
                // Writing to a ".io" sibling keeps a partial download from ever occupying the
                // final path.
                File dst = new File(resultPath + ".io");

                if (dst.exists()) {
                    try {
                        dst.delete();
                        dst.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                out = new FileOutputStream(dst);
                byte[] buf = new byte[8192];
                int size = 0;
                long downCount = 0;// 下载字节数
                long time = 0;

                is = httpConn.getInputStream();
                // When the server sends no length, getContentLength gives -1, and the percentages
                // below are then not meaningful.
                long total = totalSize > 0 ? totalSize : httpConn.getContentLength();
                int lasterProgerss = -1;

                while ((size = is.read(buf)) != -1 && !allCancelled && !cancelled) {
                    downCount += size;
                    out.write(buf, 0, size);
                    // For example, with a total of 1,000,000 bytes and 250,000 read, the value is
                    // 25.
                    int curValue = (int) ((100L * downCount) / (total + 0.0f));
                    // A message is sent only when the value has moved more than interval points
                    // past the last one sent, more than itemTime ms have passed, it beats the
                    // stored lastProgress, and lastProgress is still below 100. Older queued
                    // progress messages are removed, so only the newest one is delivered.
                    if (curValue > lasterProgerss + interval && System.currentTimeMillis() - time > itemTime && curValue > lastProgress && lastProgress < 100) {
                        lasterProgerss = curValue;
                        lastProgress = lasterProgerss;
                        time = System.currentTimeMillis();
                        handler.removeMessages(msgProgress);
                        handler.obtainMessage(msgProgress, (int) taskId, lastProgress)
                                .sendToTarget();
                    }

                }
                out.flush();
                if (httpConn != null) {
                    httpConn.disconnect();
                    httpConn = null;
                }

                // The loop may also end because of a cancel flag, so completion is judged here
                // again, not by end of stream alone.
                if (!cancelled && !allCancelled) {//下载完成

                    // Any existing file at the final path is deleted before the rename, so a new
                    // download replaces it.
                    File temp = new File(resultPath);
                    if (temp.exists()) {
                        temp.delete();
                    }
                    if (dst.renameTo(temp)) {
                        Message message = handler.obtainMessage(msgFinished, (int) taskId, 0);
                        message.obj = temp.getAbsolutePath();
                        message.sendToTarget();
                    } else {
                        LogUtil.i(TAG, "renameto failed:" + dst.getAbsolutePath() + "...." + temp.getAbsolutePath());
                        handleError(null);
                    }
                    return;
                } else {
                    // A canceled download posts a single canceled message and deletes its partial
                    // temp file.
                    handler.removeMessages(msgCanceled);
                    handler.obtainMessage(msgCanceled, (int) taskId, 0).sendToTarget();
                    dst.delete();
                    return;
                }
            } else {

                // 405 switches between POST and GET for the retry, and 411 forces GET. 404 and 502
                // push the count past maxRetry, so handleError reports cancellation with no retry.
                if (responseCode == 405)
                    usePost = !usePost;
                else if (responseCode == 411)
                    usePost = false;
                else if (responseCode == 404 || responseCode == 502) {
                    this.retryCount = 8;
                }

                // The throw sends a non-2xx response into the catch block, which runs the retry or
                // report logic in handleError.
                if (httpConn != null)
                    throw new Exception("responscode:" + responseCode + "..->" + url);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (httpConn != null) {
                httpConn.disconnect();
                httpConn = null;
            }
            handleError(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpConn != null) {
                httpConn.disconnect();
                httpConn = null;
            }

        }

    }

    /**
     * When a context exists and CoreUtils.checkNetworkInfo returns 0, there is no retry: the error
     * is reported as failed to an IDownListener and as canceled to any other listener. Otherwise
     * the method retries after two seconds while retries remain and nothing is canceled, and in
     * any other case it reports canceled.
     */
    private void handleError(Exception e) {
        if(null!=context&& CoreUtils.checkNetworkInfo(context) == 0) {
            if (listener instanceof IDownListener) {
                handler.obtainMessage(msgFailed, (int) taskId, RESULT_NET_UNCONNECTED).sendToTarget();
            } else {
                handler.obtainMessage(msgCanceled, (int) taskId, 0).sendToTarget();
            }
        }else if (retryCount <= maxRetry && !allCancelled && !cancelled) {
            try {
                Thread.sleep(2 * 1000l);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // The retry runs again on this thread by recursion, after this call's streams are
            // closed by its own finally block.
            doDownload();
        } else {
            handler.obtainMessage(msgCanceled, (int) taskId, 0).sendToTarget();
        }
    }


}
