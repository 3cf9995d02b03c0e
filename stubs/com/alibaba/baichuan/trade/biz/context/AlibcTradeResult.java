// Stand-in for Alibaba Baichuan's trade result (see AlibcTrade.java).
package com.alibaba.baichuan.trade.biz.context;

/**
 * Empty here; Baichuan's result carries resultType and payResult.
 */
public class AlibcTradeResult {
}
