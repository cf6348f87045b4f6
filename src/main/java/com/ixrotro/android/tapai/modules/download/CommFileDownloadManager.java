/*
 * Wraps the FileDownloader library in a lazily created singleton that configures the library and
 * binds its download service on first use. applyConfiguration stores a DownloadConfiguration, or
 * the default one when none is given, and every task reuses its timeouts, save directory and retry
 * count. Downloads pass through createModel and prepareModel, which fill in a path and id, and
 * then through createTask, which queues a task under a listener. Nothing runs until a start call
 * is made with that same listener.
 */
package com.ixrotro.android.tapai.modules.download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.common.utils.StringUtils;
import com.aliyun.downloader.DownloaderManager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.model.FileDownloadModel;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.ixrotro.android.tapai.AppConfig;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.utils.ToastUtil;

import java.io.File;
import java.net.Proxy;
import java.util.List;

public class CommFileDownloadManager {

    private static final String TAG = DownloaderManager.class.getSimpleName();
    private static CommFileDownloadManager instance = null;
    private DownloadConfiguration configuration;

    private CommFileDownloadManager() {
        // Throws if an instance was already stored, so a second construction fails instead of
        // re-initialising the library.
        if (instance != null) {
            throw new IllegalStateException("An instance already exists, and this class is a singleton");
        }
        // The library is configured before binding, and the null configuration makes
        // createDefaultConfiguration supply the settings.
        init(TapaiApplication.getInstance(), null);
        bindService2();
    }

    public static CommFileDownloadManager getInstance() {

        if (null == instance) {
            synchronized (CommFileDownloadManager.class) {
                if (instance == null) {
                    instance = new CommFileDownloadManager();
                }
            }
        }

        return instance;
    }

    public synchronized void init(Context context, DownloadConfiguration configuration) {

        applyConfiguration(context, configuration);
    }

    public synchronized void applyConfiguration(Context context, DownloadConfiguration configuration) {
        FileDownloadLog.NEED_LOG = AppConfig.debugMode;
        // The configuration is stored before FileDownloader.init because the connection creator
        // below reads its timeouts from this.configuration.
        if (configuration != null) {
            this.configuration = configuration;
        } else {
            this.configuration = createDefaultConfiguration(context);
        }
        FileDownloader.init(context,
                new DownloadMgrInitialParams
                        .InitCustomMaker()
                        .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                                .connectTimeout(this.configuration.getConnectTimeout())
                                .readTimeout(this.configuration.getReadTimeout())
                                .proxy(Proxy.NO_PROXY)))
        );
        // An empty save directory leaves the library's default root path unchanged.
        if (!StringUtils.isEmpty(this.configuration.getSaveDir())) {
            FileDownloadUtils.setDefaultSaveRootPath(this.configuration.getSaveDir());
        }
        //保证可读
        makeAccessible(this.configuration.getSaveDir());
    }

    public static DownloadConfiguration createDefaultConfiguration(Context mContext) {

        // Uses the app files directory from StorageUtils and creates it if missing; the 15000
        // timeouts reach the URL connection as milliseconds, 15 seconds each.
        File saveDir = StorageUtils.getFilesDirectory(mContext);

        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        return new DownloadConfiguration.Builder(mContext)
                .setAutoNaming(AppConfig.debugMode)
                .setRetryTimes(2)
                .setThreadCount(3)
                .setConnectTimeout(15000)
                .setReadTimeout(15000)
                .setSaveDir(saveDir.getAbsolutePath())
                .build();
    }

    public void startTask(BaseDownloadTask task) {

        // Starts every queued task created with this task's listener, not only this one.
        FileDownloader.getImpl().start(task.getListener(), false);
    }

    public void startModels(boolean maxParal, List<FileDownloadModel> models, FileDownloadListener listener) {

        // Each model is queued under the same listener, so the single start call below launches
        // all of them.
        for (FileDownloadModel model : models) {
            createTask(model, listener);
        }

        FileDownloader.getImpl().start(listener, maxParal);
    }

    public BaseDownloadTask startDownload(@NonNull String url, @NonNull String path, boolean isDirect, FileDownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("\u6587\u4ef6\u4e0b\u8f7d\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
            return null;
        }
        // Only queues the task; it runs after a start call, such as startTask, with the same
        // listener.
        return createTask(createModel(url, path, isDirect), listener);
    }

    private BaseDownloadTask createTask(@NonNull final FileDownloadModel model, FileDownloadListener listener) {

        // Progress callbacks are limited to 200 per task, and auto-retry uses the configured
        // count, 2 in the default configuration.
        BaseDownloadTask mBaseDownloadTask = FileDownloader.getImpl().create(model.getUrl())
                .setPath(model.getPath())
                .setCallbackProgressTimes(200)
                .setAutoRetryTimes(configuration.getRetryTimes())
                .setListener(listener);

        // Enqueuing ties the task to its listener in the library queue, which a later start with
        // that listener picks up.
        mBaseDownloadTask.asInQueueTask().enqueue();

        // Headers are added after enqueuing but before any start call; the Builder in
        // DownloadConfiguration cannot add headers, so its configurations add none here.
        for (int i = 0; i < configuration.getHeaders().size(); i++) {
            String name = configuration.getHeaders().name(i);
            String value = configuration.getHeaders().value(i);
            mBaseDownloadTask.addHeader(name, value);
        }

        return mBaseDownloadTask;
    }

    @NonNull
    public FileDownloadModel createModel(String url, String path, boolean isDirect) {

        final FileDownloadModel model = new FileDownloadModel();
        model.setUrl(url);
        model.setPath(path, isDirect);
        return prepareModel(model, url);
    }

    public FileDownloadModel prepareModel(FileDownloadModel model, @NonNull String url) {

        String path = model.getPath();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // An empty path is replaced by the library's default save file path for the url.
        if (TextUtils.isEmpty(path)) {
            path = FileDownloadUtils.getDefaultSaveFilePath(url);
            model.setPath(path, true);
        }
        //保证可读
        makeAccessible(path);
        // The id comes from both url and path, so one url saved to two paths gets two ids.
        model.setId(FileDownloadUtils.generateId(url, path));
        return model;
    }

    // Grants read and execute to everyone and write to the owner only, like "chmod 755", without going through a shell
    private static void makeAccessible(String path) {
        // Only the named file or directory changes, entries inside keep their permissions, and the
        // boolean results are dropped.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        file.setReadable(true, false);
        file.setWritable(true, true);
        file.setExecutable(true, false);
    }

    public void pauseAll2() {

        FileDownloader.getImpl().pauseAll();
    }

    public void addConnectListener(FileDownloadConnectListener listener) {

        FileDownloader.getImpl().addServiceConnectListener(listener);
    }

    public void removeConnectListener(FileDownloadConnectListener listener) {

        FileDownloader.getImpl().removeServiceConnectListener(listener);
    }

    public boolean isServiceConnected2() {

        return FileDownloader.getImpl().isServiceConnected();
    }

    public void bindService2() {
        // Binding is skipped when the service is already connected, so repeated calls bind once.
        if (!isServiceConnected2()) {
            FileDownloader.getImpl().bindService();
        }
    }

    public void unbindService(boolean force) {
        // force unbinds at once; otherwise the library unbinds only when idle.
        if (force) {
            FileDownloader.getImpl().unBindService();
        } else {
            FileDownloader.getImpl().unBindServiceIfIdle();
        }
    }

    public void shutdown(boolean unbindService) {
        // Pausing runs first so downloads stop before the unbind; any Exception is dropped, and if
        // pausing throws, the unbind is skipped.
        try {
            pauseAll2();
            unbindService(unbindService);
        } catch (Exception e) {
        }
    }

}
