/*
 * Holds one process-wide face Utm string in a static field; it starts as "APP00" until setFaceUtm
 * replaces it.
 */
package com.ixrotro.android.tapai.modules;

/**
 * @Description: 保存换脸Utm信息
 */
public class SaveFaceUtm {
    public static String faceUtm = "APP00";

    public static void setFaceUtm(String Utm) {
        SaveFaceUtm.faceUtm = Utm;
    }

    public static String getFaceUtm() {
        return faceUtm;
    }
}
