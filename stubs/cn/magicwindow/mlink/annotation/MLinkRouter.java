/*
 * Stand-in for MagicWindow's MLinkRouter annotation (not served by any registry): names the mLink
 * keys a page answers to.
 */
package cn.magicwindow.mlink.annotation;

public @interface MLinkRouter {
    String[] keys();
}
