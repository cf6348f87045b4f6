/*
 * File helpers for existence checks, text reads and writes, directory creation, recursive
 * deletion, zip extraction and byte copying with progress reports. Paths may point to APK assets
 * or to the filesystem; existence checks and reads choose the asset route by prefix when a Context
 * is given. unzip writes files through buildFile and then picks a content root by taking the
 * longest common leading path of the extracted files' parent directories. The three
 * copy methods share one loop pattern: 4 KB chunks, progress computed from the stream's
 * available() size, and an optional listener. IExport2 adds cancellation through its boolean
 * return.
 */
package com.rd.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    public static boolean isExist(String path) {
        return isExist(null, path);
    }


    /**
     * An "asset" prefix means a bundled asset and needs a context; without one the method returns
     * false. Any other path is checked as a file through isExist(File), which can delete it.
     */
    public static boolean isExist(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("asset")) {
            if (context == null) {
                return false;
            }
            String aPath = path.replaceFirst("assets://", "");
            aPath = aPath.replaceFirst("asset://", "");
            InputStream is = null;
            try {
                is = context.getAssets().open(aPath);
                return is != null;
            } catch (Exception e) {
                return false;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e2) {

                }
            }
        }
        return isExist(new File(path));
    }

    /**
     * Side effect: a file that exists but has length 0 is deleted, and the method returns false.
     */
    public static boolean isExist(File desc) {
        if (desc != null && desc.exists()) {
            if (desc.length() > 0) {
                return true;
            }
            // 空文件视为不存在并删除
            desc.delete();
        }
        return false;
    }

    public static String readTxtFile(String path) {
        return readTxtFile(null, path);
    }


    public static String readTxtFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.toLowerCase().startsWith("asset://".toLowerCase()) && context != null) {
            try {
                String aPath = path.replace("asset://", "");
                InputStream is = context.getAssets().open(aPath);
                return readStream(is);

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return readTxtFile(new File(path));
    }

    /**
     * Returns null for a missing or empty file. Otherwise readStream takes ownership of the stream
     * and closes it.
     */
    public static String readTxtFile(File desc) {
        if (desc != null && desc.exists() && desc.length() != 0) {
            try {
                InputStream is = new FileInputStream(desc);
                return readStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the stream as UTF-8 line by line and joins the lines with "\n", so "a\r\nb\n" comes
     * back as "a\nb". The final trim also removes leading and trailing whitespace. Returns null on
     * any read error. The stream is always closed, by the finally block if not sooner.
     */
    private static String readStream(InputStream is) {
        if (is == null) {
            return null;
        }
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            inputStreamReader = new InputStreamReader(is, "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null) {
                buffer.append(line).append("\n");
            }
            inputStreamReader.close();
            reader.close();
            return buffer.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {

            }
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {

            }
        }
    }

    public static File buildFile(String path, boolean isDir) {
        File desc = new File(path);
        return buildFile(desc, isDir);
    }


    /**
     * For a directory, the whole path is created. For a file, only the parent directories are
     * created, and only when the parent is missing. The file itself is never created here.
     */
    public static File buildFile(File desc, boolean isDir) {
        if (desc == null) {
            return null;
        }
        if (isDir) {
            desc.mkdirs();
        } else {
            if (!desc.getParentFile().exists()) {
                desc.getParentFile().mkdirs();
                // The .nomedia marker goes only into a parent directory that this call just
                // created; existing directories get none.
                File nomedia = new File(desc.getParentFile(), ".nomedia");
                if (!nomedia.exists()) {
                    try {
                        nomedia.createNewFile();
                    } catch (IOException e) {

                    }
                }
                desc = new File(desc.getAbsolutePath());
            }
        }
        return desc;
    }


    /**
     * Extracts every entry under dstDir and returns the deepest directory shared by the extracted
     * files, ending in "/". Falls back to dstDir's absolute path when no such directory is found.
     */
    public static String unzip(File zipFile, File dstDir) throws IOException {
        InputStream zipInputStream = null;
        OutputStream zipOutputStream = null;
        String result = null;
        ZipFile zip = null;
        try {
            if (dstDir == null) {
                // Default target is the archive path without its extension, so "/sdcard/a.zip"
                // extracts into "/sdcard/a".
                String absolutePath = zipFile.getAbsolutePath();
                String pathZipExt = absolutePath.substring(0,
                        absolutePath.lastIndexOf("."));
                dstDir = new File(pathZipExt);
            }
            zip = new ZipFile(zipFile);
            Enumeration<?> entries = zip.entries();
            if (entries == null) {
                Log.i("FileUtils", "unzip:dst->" + dstDir.getAbsolutePath());
                return dstDir.getAbsolutePath();
            }
            ArrayList<String> directoryList = new ArrayList<String>();
            String unzipXiaomiInvalidDir = "_MACOSX".toLowerCase();
            String dstDirCanonicalPath = dstDir.getCanonicalPath();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String zipName = entry.getName();
                File currentFile = new File(dstDir, zipName);
                // Entries whose names contain "../" are skipped outright. The canonical-path check
                // below also skips any other entry that would resolve outside dstDir.
                if(zipName.contains("../")){
                    Log.e("FileUtils","unzip: "+" SecurityException "+" zipName: "+zipName);
                    continue;
                }
                String canonicalPath = currentFile.getCanonicalPath();
                boolean securityFlag = canonicalPath.startsWith(dstDirCanonicalPath);
                if (!securityFlag) {
                    Log.e("FileUtils", "unzip: "+" SecurityException : "+currentFile.getAbsolutePath()+
                            " canonicalPath:" + canonicalPath + " dstDirCanonicalPath:" + dstDirCanonicalPath);
                    continue;
                }
                if (!entry.isDirectory()) {
                    File descFile = buildFile(currentFile, false);
                    zipOutputStream = new BufferedOutputStream(
                            new FileOutputStream(descFile));
                    zipInputStream = zip.getInputStream(entry);
                    int len;
                    byte[] buff = new byte[4096];
                    while ((len = zipInputStream.read(buff, 0, buff.length)) >= 0) {
                        zipOutputStream.write(buff, 0, len);
                    }
                    zipOutputStream.flush();
                    zipOutputStream.close();
                    zipInputStream.close();
                    // Parent directories of files under a "_macosx" path, matched in any case, are
                    // not recorded, so archive metadata folders do not affect the returned root.
                    // Each directory is stored once, with a trailing "/".
                    if (!currentFile.getAbsolutePath().toLowerCase()
                            .contains(unzipXiaomiInvalidDir)) {
                        String str = descFile.getParent() + "/";
                        if (!directoryList.contains(str)) {
                            directoryList.add(str);
                        }
                    }
                } else {
                    buildFile(currentFile, true);
                }
            }
            int directoryListSize = directoryList.size();
            // Folds all recorded directories through getCommonPrefix, which keeps the shared
            // leading path up to its last "/". For "/d/x1/" and "/d/x2/" the fold gives "/d/".
            if (directoryListSize >= 2) {
                String pathJoint = directoryList.get(0);
                for (int i = 1; i < directoryListSize; i++) {
                    pathJoint = getCommonPrefix(pathJoint, directoryList.get(i));
                }
                if (!TextUtils.isEmpty(pathJoint)) {
                    result = pathJoint;
                }
            } else if (directoryListSize == 1) {
                result = directoryList.get(0);
            }
            if (!TextUtils.isEmpty(result)) {
                File resFile = new File(result);
                // If the result is not a directory, its parent directory plus "/" is used.
                if (resFile != null && !resFile.isDirectory()) {
                    result = resFile.getParent() + "/";
                }
            }
            directoryList.clear();
        } catch (IOException e) {
            throw e;
        } finally {
            if (zipInputStream != null) {
                zipInputStream.close();
            }
            if (zipOutputStream != null) {
                zipOutputStream.close();
            }
            if (zip != null) {
                zip.close();
            }
        }
        result = TextUtils.isEmpty(result) ? dstDir.getAbsolutePath() : result;
        Log.i("FileUtils", "unzip:dst->" + result);
        return result;
    }


    /**
     * Both paths must be absolute, meaning they start with "/". A relative or empty zip path
     * returns null. A relative or empty dstDir falls back to the default derived from the archive
     * name.
     */
    @SuppressLint("NewApi")
    public static String unzip(String zipFile, String dstDir)
            throws IOException {
        if (TextUtils.isEmpty(zipFile) || !zipFile.startsWith("/")) {
            return null;
        }
        return unzip(new File(zipFile), TextUtils.isEmpty(dstDir)
                || !dstDir.startsWith("/") ? null : new File(dstDir));
    }

    /**
     * Finds the longest common substring by trying every substring of the shorter string: cubic
     * time in its length. When two candidates have the same length, the first one found in the
     * shorter string wins, because only a strictly longer match replaces res. Returns "" when the
     * strings share no character. When both have equal length, str2 is the one searched.
     */
    public static String getCommonStr(String str1, String str2) {
        String maxString = str1.length() >= str2.length() ? str1 : str2;
        String minString = str1.length() >= str2.length() ? str2 : str1;
        String res = "";
        int len = minString.length();
        int maxLen = 0;
        for (int i = 0; i < len; i++) {
            for (int ti = i + 1; ti <= len; ti++) {
                String temp = minString.substring(i, ti);
                if (maxString.contains(temp) && temp.length() > maxLen) {
                    res = minString.substring(i, ti);
                    maxLen = ti - i;
                }
            }
        }
        return res;
    }

    private static String getCommonPrefix(String str1, String str2) {
        int len = Math.min(str1.length(), str2.length());
        int i = 0;
        while (i < len && str1.charAt(i) == str2.charAt(i)) {
            i++;
        }
        return str1.substring(0, str1.lastIndexOf('/', i - 1) + 1);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Deletes a file, or a directory tree depth first. An empty directory is removed at once.
     * Children are visited only when listFiles succeeds; after that the directory itself is
     * deleted. Exceptions are printed, not thrown.
     */
    public static void deleteAll(File desc) {
        if (desc != null && desc.exists()) {
            try {
                if (!desc.isFile()) {
                    String[] list = desc.list();
                    if (list != null && list.length == 0) {
                        desc.delete();
                        return;
                    }
                    File[] files = desc.listFiles();
                    if (files != null) {
                        int count = files.length;
                        for (int i = 0; i < count; i++) {
                            deleteAll(files[i]);
                        }
                    }
                }
                desc.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void deleteAll(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            deleteAll(new File(desc));
        }
    }


    public static boolean writeText2File(String text, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return writeText2File(text, new File(path));
    }

    /**
     * Overwrites desc with the UTF-8 bytes of text and returns false on I/O failure. A null text
     * throws out of the method, because only I/O exceptions are caught.
     */
    public static boolean writeText2File(String text, File desc) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(desc);
            try {
                fileOutputStream.write(text.getBytes("UTF-8"));
            } finally {
                fileOutputStream.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the app-specific external directory when storage is mounted and that directory exists.
     * Otherwise it returns type under the external storage root, which may not exist yet.
     */
    public static File getExternalFilesDirEx(Context context, String type) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File path = context.getExternalFilesDir(type);
            if (path != null && path.isDirectory()) {
                return path;
            }
        }
        return new File(Environment.getExternalStorageDirectory(), type);
    }


    /**
     * 复制文件
     */
    @Deprecated
    public static void copyFile(File src, File dst, IExport export) {
        boolean isHasListener = export != null;
        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(src);
            fosto = new FileOutputStream(dst);
            byte[] buf = new byte[4096];
            int len;
            if (isHasListener) {
                export.onProgress(0);
            }
            // For a file stream, available() gives the remaining size, which is used as the total.
            // Example: with 10000 bytes, 4096 copied reports 40 and 8192 reports 81. Values
            // between 0 and 100 go out only when they rise, and 100 is sent once after the loop.
            long total = fosfrom.available();
            long current = 0;
            int progress = 0;
            while ((len = fosfrom.read(buf)) != -1) {
                fosto.write(buf, 0, len);
                if (isHasListener) {
                    current += len;
                    int newProgress = (int) (((float) current + 0) / total * 100);
                    if (newProgress > progress && newProgress < 100) {
                        progress = newProgress;
                        export.onProgress(progress);
                    }
                }
            }
            if (isHasListener) {
                export.onProgress(100);
            }
            fosfrom.close();
            fosto.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (isHasListener) {
                export.onError();
            }
        } finally {
            closeQuietly(fosfrom);
            closeQuietly(fosto);
        }
    }

    /**
     * Same copy as copyFile on a 0–1000 scale. A true return from onProgress stops the copy,
     * deletes dst and skips the final 1000 report. Does nothing when src is missing.
     */
    public static void syncCopyFile(File src, File dst, IExport2 export) {
        if (src == null || dst == null || !src.exists()) {
            return;
        }
        boolean isHasListener = export != null;
        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(src);
            fosto = new FileOutputStream(dst);
            byte[] buf = new byte[4096];
            int len;
            if (isHasListener) {
                export.onProgress(0, 1000);
            }

            long total = fosfrom.available();
            long current = 0;
            int progress = 0;

            boolean hasCancel = false;
            while (-1 != (len = fosfrom.read(buf))) {
                fosto.write(buf, 0, len);

                if (isHasListener) {
                    current += len;
                    int newProgress = (int) (((float) current + 0) / total * 1000);
                    // The random term, between 0 and 3, raises the threshold a value must pass
                    // before it is reported, which thins out the callbacks.
                    if (newProgress > progress + Math.random() * 3 && newProgress < 1000) {
                        progress = newProgress;
                        // 回调返回true表示取消复制
                        if (export.onProgress(newProgress, 1000)) {
                            hasCancel = true;
                            break;
                        }
                    }
                }
            }
            if (hasCancel) {
                deleteAll(dst);
            } else if (isHasListener) {
                export.onProgress(1000, 1000);
            }
            fosfrom.close();
            fosto.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (isHasListener) {
                export.onError();
            }
        } finally {
            closeQuietly(fosfrom);
            closeQuietly(fosto);
        }
    }

    /**
     * Runs the same copy through ThreadPoolUtils. The anonymous runnable's fields carry state
     * between its callbacks: onStart reports 0, and onBackground copies and publishes progress.
     * onprogressUpdate records a cancel request in hasCancel, and onEnd reports an error, deletes
     * dst after a cancel, or reports 1000.
     */
    public static void AsyncCopyFile(final File src, final File dst, final IExport2 export) {
        if (src == null || dst == null || !src.exists()) {
            return;
        }
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            boolean isHasListener = export != null;
            int progress = 0;
            boolean hasCancel = false;
            boolean isError = false;

            @Override
            public void onprogressUpdate(int newProgress) {
                if (isHasListener) {
                    if (export.onProgress(newProgress, 1000)) {
                        hasCancel = true;
                    }
                }
            }

            @Override
            public void onBackground() {
                int len;
                FileInputStream fosfrom = null;
                FileOutputStream fosto = null;
                try {
                    fosfrom = new FileInputStream(src);
                    fosto = new FileOutputStream(dst);
                    byte[] buf = new byte[4096];
                    long total = fosfrom.available();
                    long current = 0;
                    while (-1 != (len = fosfrom.read(buf))) {
                        fosto.write(buf, 0, len);
                        if (isHasListener) {
                            current += len;
                            int newProgress = (int) (((float) current + 0) / total * 1000);
                            if (newProgress > progress && newProgress < 1000 && newProgress > progress + Math.random() * 3) {
                                progress = newProgress;
                                publishProgress(newProgress);
                                // The loop stops only if hasCancel was already set by
                                // onprogressUpdate when this check runs. Otherwise copying goes on
                                // until the next published value.
                                if (hasCancel) {
                                    break;
                                }
                            }
                        }
                    }
                    fosfrom.close();
                    fosto.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    isError = true;
                } finally {
                    closeQuietly(fosfrom);
                    closeQuietly(fosto);
                }
            }

            @Override
            public void onStart() {
                if (isHasListener) {
                    export.onProgress(0, 1000);
                }
            }

            @Override
            public void onEnd() {
                if (isError) {
                    if (isHasListener) {
                        export.onError();
                    }
                } else {
                    if (hasCancel) {
                        deleteAll(dst);
                    } else if (isHasListener) {
                        export.onProgress(1000, 1000);
                    }
                }
            }
        });
    }

    @Deprecated
    public static interface IExport {
        void onProgress(int progress);

        void onError();
    }

    /**
     * onProgress receives progress out of max; returning true asks the copy to cancel. onError
     * follows an I/O failure.
     */
    public static interface IExport2 {
        boolean onProgress(int progress, int max);

        void onError();
    }
}
