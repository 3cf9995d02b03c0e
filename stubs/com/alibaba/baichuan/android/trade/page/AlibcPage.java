// Stand-in for Alibaba Baichuan's page of a URL (see AlibcTrade.java).
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage {
    public final String url;

    public AlibcPage(String url) {
        this.url = url;
    }
}
