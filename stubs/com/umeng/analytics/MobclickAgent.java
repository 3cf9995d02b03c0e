// Stand-in for Umeng's analytics (com.umeng.analytics.MobclickAgent): the served SDK's classes fail
// the JVM's bytecode verifier under Robolectric, so events are only logged here.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i("MobclickAgent", eventId + " " + map);
    }
}
