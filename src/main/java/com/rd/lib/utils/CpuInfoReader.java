package com.rd.lib.utils;

import android.os.Build;

/**
 * CPU架构信息
 */
public class CpuInfoReader {
    private static String abi;

    public static void readCpuAllInfo() {
        abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
    }

    public static boolean isSupportedCPU() {
        if (abi == null) {
            readCpuAllInfo();
        }
        return abi != null && (abi.startsWith("arm") || abi.startsWith("x86"));
    }

    public static boolean isX86CPU() {
        if (abi == null) {
            readCpuAllInfo();
        }
        return abi != null && abi.startsWith("x86");
    }
}
