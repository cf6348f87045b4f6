/*
 * Creates and hands out the working directories. init must run first: on API 23 and later it
 * checks write permission, then creates log, temp, asset, mv and ae folders under a base folder
 * plus two app-private folders. Their paths are kept in static fields that the getters return;
 * before init those getters return null. Every folder made through ensureDir also receives an
 * empty .nomedia file.
 */
package com.rd.vecore.utils.convert;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Date;

public final class StoragePaths {
    private static String rootDir;
    private static String tempDir;
    private static String assetDir;

    private static String logDir;
    private static String coreLogDir;
    private static String mvDir;
    private static String aeDir;//ae

    private static String pluginDir;

    @SuppressLint("NewApi")
    public static void init(Context context, File baseDir) throws IllegalAccessException {
        if (Build.VERSION.SDK_INT >= 23) {
            int per = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (per != PackageManager.PERMISSION_GRANTED) {
                // Thrown before any folder is created.
                throw new IllegalAccessException("Can`t get WRITE_EXTERNAL_STORAGE permission. ");
            }
        }
        ImportHelper.setup(context);
        if (baseDir == null)
            baseDir = getExternalOrCacheDir(context, "rdve");
        ensureDir(baseDir);
        rootDir = baseDir.toString();
        File logDirPath = new File(rootDir, "log/");
        ensureDir(logDirPath);
        logDir = logDirPath.toString();
        File tempDirPath = new File(rootDir, "temp/");
        ensureDir(tempDirPath);
        tempDir = tempDirPath.toString();
        File assetDirPath = new File(rootDir, "asset/");
        ensureDir(assetDirPath);
        assetDir = assetDirPath.toString();
        // Made with getDir rather than ensureDir, so this folder gets no .nomedia file.
        File coreLogDirPath = context.getDir("corelog", 0);
        if (!coreLogDirPath.exists()) {
            coreLogDirPath.mkdirs();
        }

        coreLogDir = coreLogDirPath.toString();

        File mvDirPath = new File(rootDir, "mv/");
        ensureDir(mvDirPath);
        mvDir = mvDirPath.toString();

        File aeDirPath = new File(rootDir, "ae/");
        ensureDir(aeDirPath);
        aeDir = aeDirPath.toString();

        pluginDir = context.getDir("rdVECorePlugin", 0).toString();
        ensureDir(new File(pluginDir));
    }

    public static final String getRootDir() {
        return rootDir;
    }

    public static final String getTempDir() {
        return tempDir;
    }


    public static final String getWorkDir() {
        // The folder is recreated on every call in case it was removed after init.
        String workDir = ImportHelper.isFlag(false) ? logDir : coreLogDir;
        File f = new File(workDir);
        ensureDir(f);
        return workDir;
    }

    public static String getAssetDir() {
        return assetDir;
    }

    public static String getMvDir() {
        return mvDir;
    }

    public static String getAeDir() {
        return aeDir;
    }

    private static File getExternalOrCacheDir(Context mContext, String key) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File dir = mContext.getExternalFilesDir(key);
            if (dir != null && dir.isDirectory()) {
                return dir;
            }
        }
        return new File(mContext.getCacheDir(), key);
    }

    public static File getPluginDir() {
        return new File(pluginDir);
    }

    /**
     * mkdirs failures and IOException from createNewFile are ignored; callers get no signal.
     */
    public static void ensureDir(File baseDir) {
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        File file = new File(baseDir, ".nomedia");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {

            }
        }
    }

    public static String getTempPath(String prefix, String suffix) {
        return getTempPath(tempDir, prefix, suffix);
    }

    public static String getTempPath(String outDir, String prefix, String suffix) {
        File dir = new File(outDir);
        ensureDir(dir);

        // Names follow prefix_yyyyMMdd_kkmmss.suffix, where kk is the hour from 1 to 24. Two calls
        // in the same second with the same prefix return the same path.
        return new File(dir, String.format("%s_%s.%s", prefix, DateFormat.format("yyyyMMdd_kkmmss", new Date()), suffix)).toString();
    }

    public static String getAssetPath(String key, String fileExt) {
        File dir = new File(getAssetDir());
        ensureDir(dir);
        if (TextUtils.isEmpty(key))
            return new File(dir, fileExt).toString();
        return new File(dir, String.format("%s_%s", key, fileExt)).toString();
    }

    public static void deleteTempFiles(final String timestamp) {
        // Deletes every file in the temp folder whose name starts with the given string. listFiles
        // returns null when the folder is missing, and the null check skips that case.
        File[] files = new File(getTempDir()).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(timestamp);
            }
        });
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }

}
