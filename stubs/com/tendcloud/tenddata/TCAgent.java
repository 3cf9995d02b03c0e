// Stand-in for TalkingData's analytics (com.tendcloud.tenddata.TCAgent), which no registry here
// serves: events go nowhere.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public class TCAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> parameters) {
    }
}
