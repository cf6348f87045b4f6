/*
 * Stand-in for Qiyu's UICustomization (not served by any registry).
 */
package com.qiyukf.unicorn.api;

public class UICustomization {
    public boolean titleCenter;
    public String rightAvatar;
}
