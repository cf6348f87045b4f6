/*
 * Stand-in for the Aliyun short-video SDK's DownloaderManager (not served by any registry): the
 * set-up the app calls at start, and resource downloads handed on to the FileDownloader library.
 * A task is a FileDownloaderModel kept in an in-memory table; a package marked isunzip is unpacked
 * into the task's directory when its download completes.
 */
package com.aliyun.downloader;

import android.content.Context;
import android.util.SparseArray;

import com.aliyun.common.utils.StorageUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloaderManager {
    private static final DownloaderManager instance = new DownloaderManager();
    Context context;
    private final DbController dbController = new DbController();

    public static DownloaderManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        FileDownloader.setup(this.context);
    }

    public DbController getDbController() {
        return dbController;
    }

    /** records a download of url into a directory of its own; the model gets its task id */
    public FileDownloaderModel addTask(FileDownloaderModel model, String url) {
        File root = new File(StorageUtils.getFilesDirectory(context), "resources");
        model.setUrl(url);
        model.setPath(new File(root, model.getId() + "-" + model.getAspect()).getAbsolutePath());
        model.setTaskId(FileDownloadUtils.generateId(url, model.getPath()));
        dbController.tasks.put(model.getTaskId(), model);
        return model;
    }

    public void deleteTaskByTaskId(int taskId) {
        FileDownloaderModel model = dbController.tasks.get(taskId);
        if (model != null) {
            FileDownloader.getImpl().clear(taskId, model.getPath() + ".download");
            dbController.tasks.remove(taskId);
        }
    }

    /** the download of a recorded task, or null for an unknown task id */
    public BaseDownloadTask createTask(final int taskId, final FileDownloaderCallback callback) {
        final FileDownloaderModel model = dbController.tasks.get(taskId);
        if (model == null) {
            return null;
        }
        final String target = model.getPath() + ".download";
        return FileDownloader.getImpl().create(model.getUrl()).setPath(target).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                callback.onStart(taskId, soFarBytes, totalBytes, 0);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                int progress = totalBytes <= 0 ? 0 : (int) (soFarBytes * 100L / totalBytes);
                callback.onProgress(taskId, soFarBytes, totalBytes, task.getSpeed(), progress);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                try {
                    if (model.getIsunzip() == 1) {
                        unzip(new File(target), new File(model.getPath()));
                        new File(target).delete();
                    } else {
                        new File(target).renameTo(new File(model.getPath()));
                    }
                } catch (IOException e) {
                    callback.onError(task, e);
                    return;
                }
                callback.onFinish(taskId, model.getPath());
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                callback.onError(task, e);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });
    }

    private static void unzip(File zip, File dir) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /** the task table */
    public static class DbController {
        final SparseArray<FileDownloaderModel> tasks = new SparseArray<>();

        /** the directories of the tasks of one resource id */
        public List<String> getPath(int id) {
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.valueAt(i).getId() == id) {
                    paths.add(tasks.valueAt(i).getPath());
                }
            }
            return paths;
        }

        public void deleteTaskById(int id) {
            for (int i = tasks.size() - 1; i >= 0; i--) {
                if (tasks.valueAt(i).getId() == id) {
                    tasks.removeAt(i);
                }
            }
        }
    }
}
