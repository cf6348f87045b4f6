/*
 * Stand-in for Qiyu's UnicornImageLoader (not served by any registry): the image loader handed to
 * Unicorn.init.
 */
package com.qiyukf.unicorn.api;

public interface UnicornImageLoader {
}
