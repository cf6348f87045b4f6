/*
 * Holds process-wide state for the editing SDK: a CPU-support flag computed once at class load, an
 * initialized flag, the software-decoder choice, registered MV themes and two font maps.
 * initialize must succeed before the rest is useful. It sets up MediaUtils first, because
 * EditorUtils and RecorderCore read values from it, then starts the native cores and empties the
 * registries. registerMV unpacks a package into a directory keyed by the path's hash, reuses that
 * directory while MediaUtils stamps still match, and records the theme in mvEntries so
 * getCurrentMV can find it by id. recycle empties the registries and, once initialized, resets the
 * stamps.
 */
package com.rd.vecore;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.rd.auth.RdAuth;
import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.CpuInfoReader;
import com.rd.lib.utils.FileUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.lib.utils.OSUtil;
import com.rd.recorder.api.RecorderCore;
import com.rd.vecore.exception.InitializeException;
import com.rd.vecore.models.MVInfo;
import com.rd.vecore.models.VisualCustomFilter;
import com.rd.vecore.models.theme.MatrixHolder;
import com.rd.vecore.models.theme.ThemeInfo;
import com.rd.vecore.models.theme.ThemeContent;
import com.rd.vecore.utils.convert.MediaUtils;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.M;
import com.rd.xpk.editor.utils.EditorUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public final class RdVECore {
    public static final int DEFAULT_MV_ID = 0;
    private static String TAG = "RdVECore";
    /**
     * Read only inside initialize, where it is handed to MediaUtils.init, so setPluginKit has an
     * effect only if it is called before the first successful initialize.
     */
    private static File pluginKitDir;
    /**
     * Maps a font name chosen by the caller to a file path; registerTTF fills it and getTTF reads
     * it.
     */
    private static HashMap<String, String> ttfPaths = new HashMap<>();
    /**
     * Caches Typefaces keyed by file path, so getTTFace loads each font file only once.
     */
    private static HashMap<String, Typeface> ttfFaces = new HashMap<>();
    /**
     * Themes added by registerMV and searched by id in getCurrentMV; initialize and recycle clear
     * it.
     */
    private static ArrayList<ThemeInfo> mvEntries = new ArrayList<>();
    private static boolean supportCpuArch;

    static {
        // Runs once at class load, before any initialize call, so the support flag is fixed for
        // the life of the process.
        CpuInfoReader.readCpuAllInfo();
        supportCpuArch = CpuInfoReader.isSupportedCPU();
    }

    private static boolean initialized = false;
    private static float globalFeatherX = 0.1f;
    /**
     * Stays false until initialize gets past its early returns; the right-hand side below is
     * computed only there.
     */
    private static boolean forceSWDecoder = false;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * @param context
     * @param workspace
     * @param appKey            App Key
     * @param appSecret         App Secret
     * @param isDevelopmentMode enable debug
     * @throws InitializeException
     */
    public static void initialize(Context context, String workspace, String appKey, String appSecret, boolean isDevelopmentMode) throws InitializeException {
        initialize(context, workspace, appKey, appSecret, null, isDevelopmentMode);
    }

    /**
     * @param context
     * @param workspace
     * @param appKey            App Key
     * @param appSecret         App Secret
     * @param extra             extra data
     * @param isDevelopmentMode enable debug
     * @throws InitializeException
     */
    public static void initialize(Context context, String workspace, String appKey, String appSecret, String extra, boolean isDevelopmentMode) throws InitializeException {
        initialize(context, workspace, appKey, appSecret, extra, isDevelopmentMode, false);
    }

    /**
     * @param context
     * @param workspace
     * @param appKey
     * @param appSecret
     * @param extra
     * @param isDevelopmentMode
     * @param forceSWCodec      force to use software decode interface
     * @throws InitializeException
     */
    public static void initialize(Context context, String workspace, String appKey, String appSecret, String extra, boolean isDevelopmentMode, boolean forceSWCodec) throws InitializeException {
        try {
            // Runs before the CPU and re-entry checks, so the utilities get the application
            // context even when initialize returns early.
            CoreUtils.init(context.getApplicationContext());
            // An unsupported CPU is not an error: the method returns without throwing and
            // initialized stays false, so callers must check isInitialized or isSupportCPUArch.
            if (!supportCpuArch) {
                LogUtil.w("Cpu architecture not be supported.");
                return;
            }
            // A second call is ignored, including any different key, workspace or codec flag it
            // passes.
            if (isInitialized()) {
                LogUtil.w("RdVECore be initialized.................");
                return;
            }
            // Only the key is checked; an empty appSecret is passed on to RecorderCore as it is.
            if (TextUtils.isEmpty(appKey)) {
                throw new InitializeException("RdVECore initialize failed, AppKey invalid");
            }
            RecorderCore.setDebugable(isDevelopmentMode);
            LogUtil.enableDebug(isDevelopmentMode);
            LogUtil.setTag(TAG);
            LogUtil.i("initialize version:" + getVersion());
            // Must come first: EditorUtils reads MediaUtils' cache directory and RecorderCore its
            // dark-mode flag on the next lines.
            MediaUtils.init(context, workspace, pluginKitDir);
            EditorUtils.initialize(context, isDevelopmentMode, MediaUtils.getPathProvider());
            RecorderCore.initialize(context, appKey, appSecret, extra, MediaUtils.getAssetsPath(), true);
            EnhanceVideoEditor.initialize(context, context.getPackageName(), getVersion(), context.getPackageName(), "");
            // The registries are emptied after the native cores are up, so entries left from an
            // earlier session are dropped.
            mvEntries.clear();
            ttfPaths.clear();
            ttfFaces.clear();
            // Software decoding on Android 10+ and MIUI 11+, or when requested
            forceSWDecoder = forceSWCodec || Build.VERSION.SDK_INT >= 29 || (OSUtil.isMiui() && OSUtil.getMIUIVersionInt() >= 11);
            // Set last, so an exception on any step above leaves the core uninitialized and a
            // later call repeats the whole sequence.
            initialized = true;
        } catch (UnsatisfiedLinkError err) {
            throw new InitializeException("Library .so load failed.", err);

        } catch (Exception err) {
            throw new InitializeException(err);
        }
    }

    /**
     * attach external plugin kit directory
     *
     * @param pluginKitDir
     */
    public static void setPluginKit(File pluginKitDir) {
        RdVECore.pluginKitDir = pluginKitDir;
    }

    /**
     * whether software decoder is used for decoding
     *
     * @return
     */
    public static boolean isForceSWDecoder() {
        return forceSWDecoder;
    }

    /**
     * Verify appKey validity
     *
     * @param context
     * @return
     */
    public static boolean checkAppKey(Context context) {
        // A code of 0 means enabled; 1 and -1 log their message and return false; any other code
        // falls through to true.
        int enable = RdAuth.enableEditorBase();
        if (enable == 0) {
            return true;
        } else if (enable == 1) {
            Log.e(TAG, "This feature has expired, please contact us!");
            return false;
        } else if (enable == -1) {
            Log.e(TAG, "This feature is not yet available!");
            return false;
        }

        return true;
    }

    /**
     * Returns null when drawing black or when no theme is given; otherwise it returns the theme's
     * video media objects.
     */
    static List<M> getMediaObjects(ThemeContent themeInfo, boolean isBlackDraw) {
        if (isBlackDraw) {
            return null;
        } else {
            if (themeInfo != null) {
                return themeInfo.getVideoMediaObjects();
            }
            return null;
        }
    }

    /**
     *  现有MV
     */
    public static ThemeContent getCurrentMV(int id) {

        // Id 0 (DEFAULT_MV_ID) always gives null. For example, with entries of ids 5 and 7, id 7
        // returns the second entry's theme, and id 9 scans both and returns null.
        if (id != DEFAULT_MV_ID && mvEntries != null) {
            boolean bFind = false;
            int size = mvEntries.size();
            ThemeInfo info = null;
            for (int i = 0; i < size; i++) {
                info = mvEntries.get(i);
                if (info.getId() == id) {
                    bFind = true;
                    break;
                }
            }
            // bFind is needed because info still holds the last scanned entry after a miss.
            if (bFind && info != null) {
                return info.getTheme();
            }
        }
        return null;
    }

    /**
     * Release registered MVs and fonts
     */
    public static void recycle() {
        // Clears only in-memory state; unpacked MV directories stay on disk. resetStamps is
        // skipped before initialize because MediaUtils is not set up yet.
        clearEntries();
        ttfPaths.clear();
        ttfFaces.clear();

        if (isInitialized()) {
            MediaUtils.resetStamps();
        }
    }

    /**
     * Clear registered MVs
     */
    private static void clearEntries() {
        if (mvEntries != null)
            mvEntries.clear();
    }

    /**
     * Register an MV package
     *
     * @param zipFilePath
     * @throws JSONException
     * @throws IOException
     */
    public static MVInfo registerMV(String zipFilePath) throws JSONException, IOException {
        // An empty path returns null without touching the disk.
        if (TextUtils.isEmpty(zipFilePath)) return null;
        // The unpack directory is named after the path's String hash, so the same zip path always
        // maps to the same directory under the MV root.
        String key = Integer.toString(zipFilePath.hashCode());
        String unzipPath = MediaUtils.getMvDir() + "/" + key;
        ThemeInfo mvThemeInfo = null;
        File file = new File(unzipPath);
        boolean isExist = false, inStamp = false;
        String projectPath = null;
        // A cached unpack is reused only if both the key directory and its first child match the
        // stored stamp; otherwise the directory is deleted and unzipped again.
        if (file.isDirectory()) {
            isExist = true;
            inStamp = MediaUtils.isStampNewer(key, file.lastModified());
            if (inStamp) {
                File[] dirList = file.listFiles();
                if (dirList != null) {
                    // The first listed entry is taken as the project directory.
                    projectPath = dirList[0].getAbsolutePath();
                    inStamp = MediaUtils.isStampNewer(key, dirList[0].lastModified());
                }
            }
        }
        // Fresh unzip: each subdirectory becomes a ThemeInfo registered with MatrixHolder and the
        // stamp is cleared. When there are several subdirectories, the last one is returned.
        if (!isExist || !inStamp) {
            FileUtils.deleteAll(file);
            FileUtils.unzip(zipFilePath, file.getAbsolutePath());
            File[] dirlist = file.listFiles();
            for (File f1 : dirlist) {
                if (f1.isDirectory()) {
                    mvThemeInfo = new ThemeInfo();
                    mvThemeInfo.setPath(f1.getAbsolutePath());
                    ThemeContent themeInfo2 = new ThemeContent();
                    themeInfo2.setDir(mvThemeInfo.getPath());
                    MatrixHolder.getInstance().register(themeInfo2, mvThemeInfo, mvThemeInfo.getPath());
                    MediaUtils.updateStamp(key);
                }
            }
        } else {
            // Reuse: rebuilds the ThemeInfo from the cached project directory without unzipping.
            if (!TextUtils.isEmpty(projectPath)) {
                mvThemeInfo = new ThemeInfo();
                mvThemeInfo.setPath(projectPath);
                ThemeContent themeInfo2 = new ThemeContent();
                themeInfo2.setDir(mvThemeInfo.getPath());
                MatrixHolder.getInstance().register(themeInfo2, mvThemeInfo, mvThemeInfo.getPath());
            }
        }

        // A second ThemeContent is registered under its own key and replaces the theme. Before the
        // replacement, the old theme's start time and duration are converted from milliseconds to
        // seconds, e.g. 2500 becomes 2.5.
        if (mvThemeInfo != null) {
            ThemeContent themeInfo2 = new ThemeContent();
            themeInfo2.setDir(mvThemeInfo.getPath());
            themeInfo2.setKey(themeInfo2.getKey().hashCode());
            themeInfo2.setName(mvThemeInfo.getName());
            MatrixHolder.getInstance().register(themeInfo2, themeInfo2.getKey());
            ThemeContent themeInfo = mvThemeInfo.getTheme();
            if (themeInfo != null) {
                mvThemeInfo.setStartTime(themeInfo.getStartTime() / (float) 1000);
                mvThemeInfo.setEndTime(themeInfo.getDuration() / (float) 1000);
            }
            mvThemeInfo.setTheme(themeInfo2);
            // An entry whose id is already registered is not added again, so registering the same
            // package twice leaves one entry.
            if (mvEntries != null)
                if (getCurrentMV(mvThemeInfo.getId()) == null)
                    mvEntries.add(mvThemeInfo);
        }
        return mvThemeInfo;
    }

    /**
     * 注册水印字体
     *
     * @param filePath
     * @throws IOException
     */
    public static void registerTTF(String ttfValue, String filePath) throws IOException {
        // An empty name or path is ignored without an error.
        if (TextUtils.isEmpty(ttfValue) || TextUtils.isEmpty(filePath))
            return;
        File file = new File(filePath);
        // Missing or zero-length files are skipped; registering the same name again replaces its
        // path.
        if (file.exists() && file.length() > 0)
            ttfPaths.put(ttfValue, filePath);
    }

    /**
     * 根据字体名称获取真实字体路径<br/>
     *
     * @param ttfValue
     * @return
     */
    public static String getTTF(String ttfValue) {
        if (ttfPaths.containsKey(ttfValue))
            return ttfPaths.get(ttfValue);
        return null;
    }

    /**
     * 根据字体路径获取typeface<br/>
     *
     * @return null, 表示未加载
     */
    public static Typeface getTTFace(String ttf) {
        // The key is a file path, not the name used in registerTTF, so pass the result of getTTF.
        // A path that does not exist returns null and nothing is cached, so a later call tries
        // again.
        if (ttfFaces.containsKey(ttf)) {
            return ttfFaces.get(ttf);
        } else if (!TextUtils.isEmpty(ttf) && new File(ttf).exists()) {
            Typeface typeface = Typeface.createFromFile(ttf);
            ttfFaces.put(ttf, typeface);
            return ttfFaces.get(ttf);
        }
        return null;
    }

    /**
     * Returns the index from the editor's global registry; unregisterCustomFilter takes this same
     * index.
     */
    public static int registerCustomFilter(Context context, String path) {
        return EnhanceVideoEditor.registerCustomFilterGlobal(context, path);
    }

    public static int registerCustomFilter(Context context, VisualCustomFilter customFilter) {
        return EnhanceVideoEditor.registerCustomFilterGlobal(customFilter.getFilterInternl());
    }

    public static boolean unregisterCustomFilter(int index) {
        return EnhanceVideoEditor.unregisterCustomFilterGlobal(index);
    }

    public static boolean unregisterAllCustomFilters() {
        return EnhanceVideoEditor.unregisterAllGlobalCustomFilters();
    }

    /**
     * Stored as given, with no range check.
     */
    public static void setGlobalFilterFeatherX(float featherX) {
        globalFeatherX = featherX;
    }

    public static float getGlobalFilterFeatherX() {
        return globalFeatherX;
    }

    /**
     * CPU是否支持？
     *
     * @return
     */
    public static boolean isSupportCPUArch() {
        return supportCpuArch;
    }

    public static String getVersion() {
        return "1.3.5.13178_Pre";
    }

    public static int getVersionCode() {
        return 135;
    }

}
