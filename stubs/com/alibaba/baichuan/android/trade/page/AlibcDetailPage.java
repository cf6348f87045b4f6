/*
 * Stand-in for Alibaba Baichuan's AlibcDetailPage (not served by any registry): a product detail page.
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage {
    public final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }
}
