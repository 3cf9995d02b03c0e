// Stand-in for Umeng's analytics (com.umeng.analytics.MobclickAgent). The served package
// (com.umeng.umsdk:common) can't load on the JVM: its classes carry no stack map frames and fail
// verification (VerifyError). Events go nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
