/*
 * Stand-in for Alibaba Baichuan's TradeResult (not served by any registry).
 */
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
}
