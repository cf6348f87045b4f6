/*
 * Static helpers for a media editor, configured once through initialize. The stored PathProvider
 * feeds the temp, asset and log path helpers, which return null until it is set. The stored
 * debuggable flag decides whether Logger emits d and i output. The remaining methods work alone:
 * copying an asset, choosing a bitmap sample size, version checks, extension and MIME lookup, file
 * MD5, a byte hash, encoder capability probing, and a one-slot timer kept in a static start time.
 */
package com.rd.xpk.editor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public class EditorUtils {

    /**
     * Null until initialize runs.
     */
    private static PathProvider pathProvider;
    private static boolean debuggable;

    static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Shared by checkUseTimeBegin and checkUseTimeEnd; a second begin overwrites the first, so
     * timings cannot nest.
     */
    private static long startTimeMillis;

    /**
     * Returns null for a null, missing or directory file, for a name that is empty or ends in a
     * dot, or for one with no dot. Otherwise it returns the text after the last dot, lowercased
     * with Locale.US; for example, Clip.MP4 gives mp4.
     */
    private static String getFileExtension(File f) {
        String ext = null;
        if (f != null && f.exists() && !f.isDirectory()) {
            String s = f.getName();
            if (!s.equals("") && !s.endsWith(".")) {
                int position = s.lastIndexOf(".");
                if (position != -1) {
                    ext = s.substring(position + 1).toLowerCase(Locale.US);
                }
            }
        }
        return ext;
    }

    private static String getFileExtension(String filePath) {
        String ext = null;

        int position = filePath.lastIndexOf(".");
        if (position != -1) {
            ext = filePath.substring(position + 1).toLowerCase(Locale.US);
        }
        return ext;
    }

    public static interface PathProvider {
        public String getTempPath();

        public String getAssetsPath();

        public String getTempFileNameForSdcard(String prefix, String extension);

        public String getFileLogPath();
    }

    /**
     * If dstFileName already exists it returns true without reading the asset. It returns false
     * for a null resManager, rethrows any exception (including a missing asset) wrapped in
     * IOException, and the finally block closes the output stream on every path.
     */
    public static boolean assetRes2File(AssetManager resManager, String rawFileName, String dstFileName) throws IOException {

        FileOutputStream out = null;
        InputStream stream = null;

        try {

            File dstFile = new File(dstFileName);

            if (dstFile.exists()) {
                return true;
            }
            if (resManager == null) {
                return false;
            }
            out = new FileOutputStream(dstFileName);
            byte[] data = new byte[1024];
            int read;
            if (resManager != null) {
                stream = resManager.open(rawFileName);
                while ((read = stream.read(data)) != -1) {
                    out.write(data, 0, read);
                }
                out.flush();
                out.close();

                stream.close();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            if (out != null) {
                new File(dstFileName).delete();
            }
            throw new IOException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * Starts from the smaller rounded ratio, then raises it until the sampled pixel count is at
     * most twice maxWidth*maxHeight. Example: 8000x1000 with a 1000x1000 limit gives ratios 1 and
     * 8, so it starts at 1; 8,000,000 pixels exceed the 2,000,000 cap, and at 2 the count is
     * exactly 2,000,000, so it returns 2. An image that already fits returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > maxHeight || width > maxWidth) {
            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) maxHeight);
            final int widthRatio = Math.round((float) width / (float) maxWidth);
            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            final float totalPixels = width * height;
            final float totalReqPixelsCap = maxWidth * maxHeight * 2;
            // Grow the sample size until the decoded pixel count is at most twice the requested one
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                ++inSampleSize;
            }
        }
        return inSampleSize;
    }

    public static boolean hasMarshmallow() {
        return (Build.VERSION.SDK_INT >= 23);
    }

    public static boolean hasLollipop() {
        return (Build.VERSION.SDK_INT >= 21);
    }

    public static boolean hasKITKAT() {
        return (Build.VERSION.SDK_INT >= 19);
    }

    public static boolean hasJellyBeanMR2() {
        return (Build.VERSION.SDK_INT >= 18);
    }

    public static boolean hasJellyBean() {
        return (Build.VERSION.SDK_INT >= 16);
    }

    public static boolean hasIceCreamSandwich() {
        return (Build.VERSION.SDK_INT >= 14);
    }

    public static boolean hasNougat() {
        return (Build.VERSION.SDK_INT >= 24);
    }

    /**
     * Byte length of the installed APK at publicSourceDir as a decimal string, or "0" if any step
     * throws.
     */
    public static String getFormatPackageSizeInfo(Context context) {

        String packageSize = "0";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            File fileSize = new File(applicationInfo.publicSourceDir);
            packageSize = fileSize.length() + "";
        } catch (Exception ignored) {
        }
        return packageSize;
    }

    /**
     * Hash with multiplier 31 over the UTF-8 bytes, each masked to its low 7 bits. Example: "ab"
     * gives 31*97 + 98 = 3105. An empty string gives 0, null throws, and long input wraps around
     * silently.
     */
    public static int getStringHashCode(String str) {
        int hash = 0;
        int strLen = str.length();
        if (strLen != 0) {
            try {
                byte[] element = str.getBytes("utf-8");
                for (byte e : element) {
                    hash = 31 * hash + (e & 0x7F);
                }
            } catch (UnsupportedEncodingException ignored) {
            }
        }

        return hash;
    }

    public static String getFileLogPath() {
        return pathProvider != null ? pathProvider.getFileLogPath() : null;
    }

    /**
     * Returns <assets dir>/<folder>.<extension>, creating the assets directory first; null before
     * initialize.
     */
    public static String getAssetsFileName(String folder, String extension) {
        if (pathProvider != null) {

            File file = new File(pathProvider.getAssetsPath());
            checkPath(file);
            return String.format("%s/%s.%s", file.getAbsolutePath(), folder, extension);
        }
        return null;
    }

    /**
     * Creates the directory tree and an empty .nomedia file so the Android media scanner skips the
     * folder. Failures are ignored, so the directory may still be missing afterwards.
     */
    public static void checkPath(File fName) {

        if (!fName.exists()) {
            fName.mkdirs();
        }

        File nomediafile = new File(fName, ".nomedia");
        if (!nomediafile.exists()) {
            try {
                nomediafile.createNewFile();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean getDebuggable() {
        return debuggable;
    }

    public static void checkUseTimeBegin() {
        startTimeMillis = SystemClock.uptimeMillis();
    }

    /**
     * Logs only when debuggable is set; uptimeMillis stops during deep sleep, so a span covering
     * sleep reads short.
     */
    public static void checkUseTimeEnd(String tag, String msg) {
        Logger.d(tag, String.format("%s use time:%dms*******************************", msg, SystemClock.uptimeMillis() - startTimeMillis));
    }

    /**
     * Only stores provider and deb; a later call replaces both.
     */
    public static void initialize(Context context, boolean deb, PathProvider provider) {
        pathProvider = provider;

        debuggable = deb;
    }

    public static String getTempFileNameForSdcard(String prefix, String extension) {
        return pathProvider != null ? pathProvider.getTempFileNameForSdcard(prefix, extension) : null;
    }

    /**
     * Needs initialize with a non-null provider, as pathProvider is used directly. An empty prefix
     * matches every entry. A null listFiles result, when the temp path is not a readable
     * directory, ends the method quietly, and failed deletes are ignored.
     */
    public static void cleanTempFilesByPrefix(final String prefix) {
        File file = new File(pathProvider.getTempPath());
        File[] files = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(prefix);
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

    /**
     * Reads 1024-byte chunks into an MD5 digest and returns it as 32 lowercase hex digits via a
     * positive BigInteger; null for a non-regular file or on any read error.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }

    public static String getMimeType(String path) {

        String fileExtenSion = path.startsWith("asset://") ? getFileExtension(path) : getFileExtension(new File(path));
        if (fileExtenSion == null) {
            return "file/*";
        }
        String mimeType = MimeUtils.guessMimeTypeFromExtension(fileExtenSion);
        if (TextUtils.isEmpty(mimeType)) {
            return "file/*";
        }
        return mimeType;
    }

    /**
     * Creates an encoder only to read its capabilities; true when some entry has exactly this
     * profile and at least this level. IOException gives false, unchecked exceptions propagate,
     * and finally releases the codec on every exit.
     */
    public static boolean trySetProfileAndLevel(String mimeType, int profile, int level) {
        MediaCodec codec = null;
        try {
            codec = MediaCodec.createEncoderByType(mimeType);
            MediaCodecInfo.CodecCapabilities capabilities = codec.getCodecInfo().getCapabilitiesForType(mimeType);
            MediaCodecInfo.CodecProfileLevel[] profileLevels = capabilities.profileLevels;
            if (profileLevels == null) {
                return false;
            }
            for (MediaCodecInfo.CodecProfileLevel profileLevel : profileLevels) {
                if (profileLevel.profile == profile && profileLevel.level >= level) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (codec != null) {
                codec.release();
            }
        }
    }
}
