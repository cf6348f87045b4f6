/*
 * Stand-in for the Aliyun short-video SDK's JSON support (not served by any registry): the app only
 * hands an instance to its media scanner.
 */
package com.aliyun.jasonparse;

public class JSONSupportImpl {
}
