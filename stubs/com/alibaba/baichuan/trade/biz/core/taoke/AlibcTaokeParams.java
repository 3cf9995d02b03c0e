// Stand-in for Alibaba Baichuan's Taoke (affiliate) settings (see AlibcTrade.java).
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {
    public String adzoneid;
    public String pid;
    public String subPid;
    public Map<String, String> extraParams;
}
