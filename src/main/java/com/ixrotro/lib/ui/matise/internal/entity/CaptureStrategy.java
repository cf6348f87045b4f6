package com.ixrotro.lib.ui.matise.internal.entity;

/**
 * Where a captured photo goes: the public Pictures folder or the app's own one, and the
 * FileProvider authority that shares it with the camera.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
