// Stand-in for Alibaba Baichuan's trade SDK (com.alibaba.baichuan), which no registry here serves:
// the trade page opens nothing (see AlibcTrade).
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
