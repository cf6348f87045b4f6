/*
 * Loads four native libraries once, in a fixed order. They come either from the default library
 * path or, when a supplied folder exists, from its jni/<abi> subfolder. In the folder case it
 * picks x86, arm64-v8a or armeabi-v7a, prepends that subfolder to the class loader's native search
 * list through reflection, then loads the file by absolute path. libDir and initialized are
 * static, and once initialized is true later calls change nothing.
 */
package com.rd.vecore.utils.convert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.rd.lib.utils.CpuInfoReader;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 本地库即时加载
 */
public class NativeLibLoader {

    private static boolean initialized = false;
    private static File libDir;

    static void init(Context context, File libDir) {
        // initialized is set only after all four loads return, so if one throws, the next call
        // starts again from the first library, possibly with a different libDir.
        if (!initialized) {
            NativeLibLoader.libDir = libDir;
            loadNative(context, "RdBase");
            loadNative(context, "RdVECore");
            loadNative(context, "LiveRecorder");
            loadNative(context, "RdVECoreImpl");
            initialized = true;
        }
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private static void loadNative(Context context, String name) {
        // A null or missing folder falls back to System.loadLibrary with the bare name.
        if (libDir == null || !libDir.exists()) {
            System.loadLibrary(name);
            return;
        }
        File f;
        if (CpuInfoReader.isX86CPU()) {
            f = new File(libDir, String.format("jni/x86/lib%s.so", name));
        } else {
            String abi = is64Bit(context) ? "arm64-v8a" : "armeabi-v7a";
            // e.g. RdBase in a 64-bit arm process resolves to jni/arm64-v8a/libRdBase.so under
            // libDir.
            f = new File(libDir, String.format("jni/%s/lib%s.so", abi, name));
        }
        // The folder is added before the load so that the class loader's own library search also
        // covers it.
        addLibDir(context, f.getParentFile());
        System.load(f.getAbsolutePath());
    }

    /**
     * 添加本地库搜索目录
     *
     * @param context 程序上下文
     * @param libDir  本地库目录
     */
    private static void addLibDir(Context context, File libDir) {
        // Reads BaseDexClassLoader.pathList.nativeLibraryDirectories; any exception, including a
        // class loader that is not a PathClassLoader, is swallowed and leaves the search list as
        // it was.
        try {
            PathClassLoader loader = (PathClassLoader) context.getClassLoader();
            Class<?> baseDexClassLoaderClass = Class.forName("dalvik.system.BaseDexClassLoader");
            Field pathListField = baseDexClassLoaderClass.getDeclaredField("pathList");
            pathListField.setAccessible(true);
            Object dexPathList = pathListField.get(loader);
            Field nativeLibraryDirectoriesField = dexPathList.getClass()
                    .getDeclaredField("nativeLibraryDirectories");
            nativeLibraryDirectoriesField.setAccessible(true);
            // Below API 23 the field is cast as a File array, and from 23 as an ArrayList; in both
            // cases a folder already present is not added twice.
            if (Build.VERSION.SDK_INT < 23) {
                File[] oldNativeLibraryDirectories = (File[]) nativeLibraryDirectoriesField.get(dexPathList);
                if (oldNativeLibraryDirectories != null) {
                    for (File f : oldNativeLibraryDirectories) {
                        if (isSameFile(f, libDir)) {
                            return;
                        }
                    }
                }
                int oldLength = oldNativeLibraryDirectories != null ? oldNativeLibraryDirectories.length : 0;
                int newLength = oldLength + 1;
                // A new array is built with libDir at index 0 so it is searched before the
                // existing folders, then set into the field.
                File[] newNativeLibraryDirectories = (File[]) Array.newInstance(File.class, newLength);
                Array.set(newNativeLibraryDirectories, 0, libDir);
                for (int i = 1; i < newLength; ++i) {
                    Array.set(newNativeLibraryDirectories, i, oldNativeLibraryDirectories[i - 1]);
                }
                nativeLibraryDirectoriesField.set(dexPathList, newNativeLibraryDirectories);
            } else {
                ArrayList<File> oldNativeLibraryDirectories = MediaUtils.cast(
                        nativeLibraryDirectoriesField.get(dexPathList));
                if (oldNativeLibraryDirectories != null) {
                    for (File f : oldNativeLibraryDirectories) {
                        if (isSameFile(f, libDir)) {
                            return;
                        }
                    }
                }
                // The list is cloned and the copy, with libDir first, is set back, rather than
                // changing the existing list in place.
                ArrayList<File> newNativeLibraryDirectories = oldNativeLibraryDirectories != null ?
                        MediaUtils.<ArrayList<File>>cast(oldNativeLibraryDirectories.clone()) : new ArrayList<File>();
                newNativeLibraryDirectories.add(0, libDir);
                nativeLibraryDirectoriesField.set(dexPathList, newNativeLibraryDirectories);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Two nulls count as the same; otherwise File.equals compares the path names.
     */
    private static boolean isSameFile(File file1, File file2) {
        return file1 == file2 || (file1 != null && file1.equals(file2));
    }

    /**
     * 返回当前设备是否为64位
     *
     * @param context 程序上下文
     * @return 返回当前设备是否为64位
     */
    private static boolean is64Bit(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Process.is64Bit();
        }
        // Before API 23, a 64-bit process is inferred from whether the path of the art library,
        // found through ClassLoader.findLibrary by reflection, contains lib64; if that fails, the
        // first supported ABI decides.
        try {
            ClassLoader classLoader = context.getClassLoader();
            Method findLibraryMethod = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            findLibraryMethod.setAccessible(true);
            String artPath = (String) findLibraryMethod.invoke(classLoader, "art");
            return artPath != null && artPath.contains("lib64");
        } catch (Exception e) {
        }
        return isArm64Abi();
    }

    /**
     * 返回当前支持的第一个cpu架构是否为arm64
     *
     * @return 返回当前支持的第一个cpu架构是否为arm64
     */
    private static boolean isArm64Abi() {
        // Only the first listed ABI is checked, so a device that lists a 32-bit ABI first reports
        // false.
        String supportedArch = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            if (supportedAbis.length > 0) {
                supportedArch = supportedAbis[0];
            }
        } else {
            supportedArch = Build.CPU_ABI;
        }
        return supportedArch != null && supportedArch.contains("arm64");
    }
}
