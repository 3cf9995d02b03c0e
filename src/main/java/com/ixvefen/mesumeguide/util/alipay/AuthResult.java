/*
 * Reads the sign-in call's result map: status, result and memo are copied as they are, then the
 * result string is split on & and each key=value value is stored under result_code, auth_code or
 * user_id.
 */
package com.ixvefen.mesumeguide.util.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of Alipay's AuthTask.authV2: its status, and from its "result" string
 * (key="value" pairs joined by "&") the result code, auth code and user id.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String userId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // A missing or empty result string leaves the three parsed fields null, while status and
        // memo stay set.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // Only the first = splits a pair, so a=b=c gives key a and value b=c; pieces without =
            // are skipped.
            int equals = pair.indexOf('=');
            if (equals < 0) {
                continue;
            }
            String key = pair.substring(0, equals);
            String value = pair.substring(equals + 1);
            // With removeBrackets, a value wrapped in double quotes loses them, so "123" becomes
            // 123; the length check keeps a lone quote from being cut to nothing.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            // Other keys are ignored, and a repeated key overwrites the earlier value.
            switch (key) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                case "user_id":
                    userId = value;
                    break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // Each raw field goes inside braces; a null field prints as null.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
