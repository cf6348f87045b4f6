package com.ixrotro.android.tapai.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件工具类
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 文件扩展名（不含"."），没有时返回空串
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = getFileName(path);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int sep = path.lastIndexOf('/');
        return sep >= 0 ? path.substring(sep + 1) : path;
    }

    public static long getFileSize(String path) {
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }

    /**
     * 以路径的 MD5 作为文件名，放到 dir 目录下（不含扩展名）
     */
    public static String buildTargetPath(String dir, String path) {
        return dir + File.separator + EncryptUtil.md5(path);
    }

    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * 创建文件（含父目录）
     */
    public static void createFile(String path) {
        File file = new File(path);
        makeParentDirs(path);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            LogUtil.error(TAG, e);
        }
    }

    public static void createDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void makeParentDirs(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            deleteFile(new File(path));
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.isFile()) {
            file.delete();
        }
    }

    /**
     * 递归删除目录下的内容
     *
     * @param deleteSelf 是否同时删除目录本身
     */
    public static void deleteDir(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child, true);
                } else {
                    child.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    /**
     * 删除文件所在的目录
     */
    public static void deleteParentDir(String path) {
        deleteDir(new File(path).getParentFile(), true);
    }

    public static void copyFile(String fromPath, String toPath) {
        makeParentDirs(toPath);
        try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(toPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LogUtil.error(TAG, e);
            deleteFile(toPath);
        }
    }

    public static StringBuilder readFile(String path, String charset) {
        StringBuilder sb = new StringBuilder();
        if (!isFileExists(path)) {
            return sb;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charset))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(line);
            }
        } catch (IOException e) {
            LogUtil.error(TAG, e);
        }
        return sb;
    }

    public static void writeFile(String path, String content) {
        makeParentDirs(path);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8")) {
            writer.write(content == null ? "" : content);
        } catch (IOException e) {
            LogUtil.error(TAG, e);
        }
    }
}
