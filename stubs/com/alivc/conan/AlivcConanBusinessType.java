/*
 * Stand-in for Alibaba Cloud's Conan event-report SDK (not served by any registry): business types.
 */
package com.alivc.conan;

public enum AlivcConanBusinessType {
    AlivcConanBusinessSvideo
}
