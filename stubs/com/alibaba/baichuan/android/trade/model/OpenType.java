// Stand-in for Alibaba Baichuan's trade SDK (com.alibaba.baichuan), which no registry here serves:
// the trade page opens nothing (see AlibcTrade).
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
