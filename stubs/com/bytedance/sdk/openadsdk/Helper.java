/*
 * Stand-in for the Pangle (Bytedance) ad SDK: the class whose presence TtAdProvider.isSupported
 * checks by name. Stand-in, not the SDK.
 */
package com.bytedance.sdk.openadsdk;

public class Helper {
}
