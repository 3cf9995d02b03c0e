// Stand-in for Alibaba Baichuan's trade SDK (com.alibaba.baichuan), which no registry here serves:
// the trade page opens nothing (see AlibcTrade).
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {
    public String adzoneid;
    public String pid;
    public String subPid;
    public Map<String, String> extraParams;
}
