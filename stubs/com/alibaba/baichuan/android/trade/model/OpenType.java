// Stand-in for Alibaba Baichuan's way of opening a page (see AlibcTrade.java).
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
