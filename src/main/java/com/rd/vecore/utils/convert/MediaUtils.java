/*
 * Start-up and helper code for the editing core. init opens the shared preferences, sets up
 * StoragePaths, unpacks an optional resource zip, and loads the native libraries. The stamp
 * helpers depend on init having run. The remaining static methods do unrelated jobs: estimating
 * media duration, scaling sizes, rendering a View to PNG, applying filter and effect settings to
 * an ImageObject, and extracting zips. Most paths and directories are handed straight to
 * StoragePaths.
 */
package com.rd.vecore.utils.convert;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;

import com.rd.lib.utils.FileUtils;
import com.rd.vecore.RdVECore;
import com.rd.vecore.models.AspectRatioFitMode;
import com.rd.vecore.models.EffectInfo;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.VideoConfig;
import com.rd.vecore.models.VisualFilterConfig;
import com.rd.vecore.utils.Log;
import com.rd.vecore.utils.MiscUtils;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.AudioConfig;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.MediaConfig;
import com.rd.xpk.editor.modal.VisualM;
import com.rd.xpk.editor.utils.EditorUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MediaUtils {

    /**
     * This stays null until init runs. Before then, isStampNewer returns false and updateStamp
     * does nothing.
     */
    private static SharedPreferences prefs;

    /**
     * The editor asks this provider for its temp, log and asset locations, and every answer comes
     * from StoragePaths. That means StoragePaths.setup must have run before the editor uses it.
     */
    private static EditorUtils.PathProvider pathProvider = new EditorUtils.PathProvider() {
        @Override
        public String getTempPath() {
            return StoragePaths.getTempDir();
        }

        @Override
        public String getTempFileNameForSdcard(String prefix, String extension) {
            return StoragePaths.getTempPath(prefix, extension);
        }

        @Override
        public String getFileLogPath() {
            return StoragePaths.getWorkDir();
        }

        @Override
        public String getAssetsPath() {
            return StoragePaths.getAssetDir();
        }
    };

    /**
     * The order matters here. Preferences and storage paths are set first, so that unzip can find
     * the resource dir before the native libraries are loaded.
     */
    public static void init(Context context, String libPath, File resZip) throws IllegalAccessException {
        File customLibDir = libPath != null ? new File(libPath) : null;

        prefs = context.getSharedPreferences("coreData", Context.MODE_PRIVATE);

        StoragePaths.init(context, customLibDir);

        StoragePaths.deleteTempFiles("sub_");
        StoragePaths.deleteTempFiles("sub_text_");

        // If the zip extracts without error, the libraries are loaded with the resource dir and
        // the method returns early. An IOException during extraction skips that load, so the
        // fallback below runs instead.
        if (resZip != null && resZip.exists()) {
            try {
                unzip(resZip, StoragePaths.getPluginDir());
                NativeLibLoader.init(context, StoragePaths.getPluginDir());
                return;
            } catch (IOException e) {
                // fall back to loading without the resource dir
            }
        }
        NativeLibLoader.init(context, null);
    }

    public static EditorUtils.PathProvider getPathProvider() {
        return pathProvider;
    }

    public static String getMvDir() {
        return StoragePaths.getMvDir();
    }

    public static String getFileLogPath2() {
        return StoragePaths.getWorkDir();
    }

    public static String getAssetsPath() {
        return StoragePaths.getAssetDir();
    }

    /**
     * The check passes when the stored stamp is at least ver. A missing key reads as 0, so a ver
     * of 0 or less passes even before any stamp has been written.
     */
    public static boolean isStampNewer(String stampPrefix, long ver) {
        if (null == prefs)
            return false;
        return ver <= prefs.getLong(stampPrefix, 0);
    }

    /**
     * The current wall-clock time in milliseconds is written under the given key. commit writes
     * synchronously, so it blocks the calling thread until the value is stored.
     */
    public static void updateStamp(String stampPrefix) {
        if (null == prefs)
            return;
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            editor.putLong(stampPrefix, System.currentTimeMillis());
            editor.commit();
        }
    }

    /**
     * This clears the same two prefixes that init clears, through StoragePaths, and does not touch
     * the stored preference values.
     */
    public static void resetStamps() {
        StoragePaths.deleteTempFiles("sub_");
        StoragePaths.deleteTempFiles("sub_text_");
    }

    /**
     * Measuring with UNSPECIFIED in both directions lets the view take its natural size. The
     * layout call then gives it that size, so createViewBitmap has a non-zero width and height to
     * allocate.
     */
    public static void saveViewAsPng(final View view, final String path) {
        final int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap b = createViewBitmap(view);
        FileOutputStream out = null;
        try {
            // The PNG is written only when external storage is mounted. Otherwise an exception is
            // thrown and caught at once, so every failure, including I/O errors, is only printed
            // and never reported to the caller.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File file = new File(path);
                out = new FileOutputStream(file);
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } else {
                throw new Exception("水印文件创建失败!");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        view.destroyDrawingCache();
    }

    /**
     * The view must already be laid out, because the bitmap uses its current width and height, and
     * createBitmap rejects a zero size.
     */
    private static Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(canvas);

        return bitmap;
    }

    /**
     * 按比例适应 outSize.
     *
     * @param w       src width
     * @param h       src heigth
     * @param out     范围
     * @param outW    宽度最大值
     * @param heightW 高度最大值
     */
    public static void fitWithin(int w, int h, Rect out, int outW, int heightW) {
        if (out != null) {
            float dw = outW;
            float dh = heightW;
            float ratio = dw / (0.0f + dh);
            if ((w / (h + 0.0f)) > ratio) {

                out.set(0, 0, outW, (int) (dw * h / w));
            } else {
                out.set(0, 0, (int) (dh * w / h), heightW);
            }
        }
    }

    /**
     * limit size
     *
     * @param w         input width
     * @param h         i
     * @param outRect   size
     * @param maxEdgeIn max edge
     */
    public static void limitSize(int w, int h, Rect outRect, int maxEdgeIn) {
        if (outRect != null) {
            // The requested edge is clamped to the range 176 to 3840 before any comparison, so a
            // maxEdgeIn of 8000 acts as 3840.
            final int maxEdge = Math.max(176, Math.min(3840, maxEdgeIn));
            if (w <= maxEdge && h <= maxEdge) {
                outRect.set(0, 0, w, h);
            } else {
                int nw;
                int nh;
                // The longer side is scaled down to maxEdge and the other side by the same factor.
                // For example, 4000 by 3000 with maxEdge 1920 gives dd 0.48, so the result is 1920
                // by 1440.
                float dd = maxEdge / (Math.max(w, h) + 0.0f);
                if (w >= h) {
                    nw = maxEdge;
                    nh = (int) (dd * h);
                } else {
                    nh = maxEdge;
                    nw = (int) (dd * w);
                }
                // Both edges pass through MiscUtils.alignValue with 2 after scaling. The final
                // size can therefore differ slightly from the plain scaled values.
                nw = MiscUtils.alignValue(nw, 2);
                nh = MiscUtils.alignValue(nh, 2);
                outRect.set(0, 0, nw, nh);
            }
        }
    }

    /**
     * get video durtation
     *
     * @param sourcePath source path
     * @param config     config with video parameters,can be null
     * @param hasAudio   has audio track
     * @return duration , unit is second . if <1 is an error
     */
    public static float getMediaDuration(String sourcePath, VideoConfig config, boolean hasAudio) {
        // The returned length is in milliseconds from the native call. Only a positive value is
        // turned into seconds, so a result below 1 marks an error, as the javadoc says.
        int length1;
        String[] des = new String[1];
        MediaConfig mc = null;
        AudioConfig ac = null;
        if (config != null) {
            mc = config.getVideoConfiguration();
            if (hasAudio) {
                ac = config.getAudioConfiguration();
                if (ac == null) {
                    ac = new AudioConfig();
                }
            }
        }
        length1 = EnhanceVideoEditor.getMediaInfo(sourcePath, mc, ac, des, hasAudio);
        if (config != null) {
            config.setVideoDescription(des[0]);
        }
        // ac is only ever set when config is non-null, so this branch never runs with a null
        // config.
        if (hasAudio && ac != null) {
            config.setAudioEncodingParameters(ac.getNumChannels(), ac.getInSamplerate(), ac.getBitrate());
        }
        return length1 > 0 ? (length1 / 1000.0f) : length1;
    }

    /**
     * NaN is returned unchanged. Any other value goes through BigDecimal and is rounded to the
     * given number of decimal places with the rounding mode passed to setScale.
     */
    public static float roundFloat(float v, int scale) {
        if (!Float.isNaN(v)) {
            BigDecimal d = new BigDecimal(Float.toString(v));
            v = d.setScale(scale, 3).floatValue();
        }
        return v;
    }

    /**
     * Filters go first, then timed effect filters, then addFilterTypeFinished closes the batch.
     * needClear is true only for the very first addFilterType call, so that call replaces whatever
     * the ImageObject had, and every later call appends.
     */
    public static void applyFilters(ImageObject ori, MediaObject o, float disAspectRatio) {
        if (ori == null || o == null) {
            return;
        }
        disAspectRatio = roundFloat(disAspectRatio, 2);
        List<VisualFilterConfig> filterConfigs = o.getFilterList();

        // With no configured filters, a single VisualFilterConfig(0) is used. This means at least
        // one addFilterType call always clears the old filters.
        if (filterConfigs == null || filterConfigs.size() == 0) {
            filterConfigs = new ArrayList<>();
            filterConfigs.add(new VisualFilterConfig(0));
        }
        VisualM.FilterParams params;
        int count = filterConfigs.size();
        boolean needClear = true;
        for (int i = 0; i < count; i++) {
            VisualFilterConfig c = filterConfigs.get(i);

            params = c.build();
            // Only the first filter can receive the global feather. That happens when the
            // background is visible, the fit mode is KEEP_ASPECTRATIO, the display ratio is at
            // least 0.70, the item's own ratio rounded to 2 places plus 0.05 is below it, the
            // filter has no feather of its own, and the global feather is set.
            if (i == 0) {
                if (o.isBackgroundVisiable() && o.getAspectRatioFitMode() != null) {
                    if (o.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                        if (disAspectRatio >= 0.70 && roundFloat(o.getDisAspectRatio(0), 2) + 0.05f < disAspectRatio) {
                            if (Float.isNaN(c.getFeatherX())
                                    && !Float.isNaN(RdVECore.getGlobalFilterFeatherX())) {
                                params.put("feather", RdVECore.getGlobalFilterFeatherX());
                                o.setBlendEnabled(true);
                                ori.setBlendEnabled(true);
                            }
                        }
                    }
                }
            }
            ori.addFilterType(c.getId(), params, needClear);
            needClear = false;
        }

        ArrayList<EffectInfo> einfos = o.getEffectInfos();
        if (einfos != null) {
            int size = einfos.size();
            for (int index = 0; index < size; index++) {
                EffectInfo ei = einfos.get(index);
                // Effects with a filter id of -1 are skipped.
                if (ei.getFilterId() != -1) {
                    // A valid time range, with start before end and end after 0, limits the filter
                    // to that range, converted from seconds to milliseconds. Any other range
                    // applies the filter over the whole item.
                    if (ei.getStartTime() < ei.getEndTime() && (ei.getEndTime() > 0)) {
                        ori.addFilterType(ei.getFilterId(), new VisualM.FilterParams().setTimelineRange(MiscUtils.s2ms(ei.getStartTime()),
                                MiscUtils.s2ms(ei.getEndTime())), needClear);
                    } else {
                        ori.addFilterType(ei.getFilterId(), new VisualM.FilterParams(), needClear);
                    }
                    needClear = false;
                }
            }
        }
        ori.addFilterTypeFinished();
    }

    /**
     * 解压
     *
     * @param zipFile input zip
     * @param dstDir  out dir
     * @throws IOException exception
     */
    private static void unzip(File zipFile, File dstDir) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        ZipFile zip = null;
        try {
            // With no destination, the zip is extracted into a folder named after the zip path
            // minus its last extension. For example, res.zip goes into res.
            if (dstDir == null) {
                // create folder which is the same as zip name automatically
                String zipFileAbsolutePath = zipFile.getAbsolutePath();
                String dirName = zipFileAbsolutePath.substring(0, zipFileAbsolutePath.lastIndexOf("."));
                dstDir = new File(dirName);
            }
            zip = new ZipFile(zipFile);
            Enumeration entries = zip.entries();
            if (entries == null) {
                return;
            }
            final String dstDirCanonicalPath = dstDir.getCanonicalPath();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String zipName = entry.getName();
                final File file = new File(dstDir, zipName);

                // An entry whose name contains "../" is logged and skipped, and so is one whose
                // canonical path does not start with the destination's canonical path. Only
                // entries that resolve under dstDir are written.
                if (zipName.contains("../")) {
                    Log.e("RdVECore", "unzip:  SecurityException  zipName: " + zipName);
                    continue;
                }
                String canonicalPath = file.getCanonicalPath();
                if (!canonicalPath.startsWith(dstDirCanonicalPath)) {
                    Log.e("RdVECore", "unzip:  SecurityException : " + file.getAbsolutePath() + " canonicalPath:" + canonicalPath + " dstDirCanonicalPath:" + dstDirCanonicalPath);
                    continue;
                }

                if (!entry.isDirectory()) {
                    final File outFile = FileUtils.buildFile(file, false);
                    is = zip.getInputStream(entry);
                    // A file whose existing length equals the entry stream's available() count is
                    // left as it is, so re-running init skips files that already match.
                    if (is.available() != outFile.length()) {
                        os = new BufferedOutputStream(new FileOutputStream(outFile));
                        int readByte;
                        // Each file is copied in 8196-byte chunks until read returns -1.
                        byte[] bytes = new byte[8 * 1024 + 4];
                        while ((readByte = is.read(bytes, 0, 8 * 1024 + 4)) >= 0) {
                            os.write(bytes, 0, readByte);
                        }
                        os.flush();
                        os.close();
                        is.close();
                    } else {
                        is.close();
                    }
                } else {
                    FileUtils.buildFile(file, true);
                }
            }
        } finally {
            // The finally block closes only the most recent input and output streams.
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
            if (zip != null) {
                zip.close();
            }
        }
    }

    /**
     * 强制类型转换
     *
     * @param <T> 类型
     * @param o   目标对象
     * @return 强转后的目标对象
     */
    public static <T> T cast(Object o) {
        // This cast is unchecked, so a type mismatch shows up as a ClassCastException at the
        // caller's assignment, not here.
        return (T) o;
    }
}
