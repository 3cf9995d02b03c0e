package com.ixvefen.mesumeguide.util.pay;

import java.util.Map;

/**
 * The result map that Alipay's PayTask returns, read into its status and memo.
 */
public class PayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
        parse();
    }

    /**
     * Can be called again; it rereads the same map. A null map leaves status and memo null. Other
     * keys such as "result" are not kept.
     */
    public void parse() {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            memo = rawResult.get("memo");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
