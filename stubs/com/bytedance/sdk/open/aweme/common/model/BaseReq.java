/*
 * Stand-in for the Douyin open SDK's BaseReq (not served by any registry).
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
}
