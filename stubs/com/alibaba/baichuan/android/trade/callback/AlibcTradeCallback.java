// Stand-in for Alibaba Baichuan's trade SDK (com.alibaba.baichuan), which no registry here serves:
// the trade page opens nothing (see AlibcTrade).
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult result);

    void onFailure(int code, String msg);
}
