// Stand-in for Alibaba Baichuan's page display settings (see AlibcTrade.java).
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    /**
     * Both arguments are dropped here, unlike Baichuan's AlibcShowParams, which keeps them.
     */
    public AlibcShowParams(OpenType openType, boolean backToAlibcApp) {
    }
}
