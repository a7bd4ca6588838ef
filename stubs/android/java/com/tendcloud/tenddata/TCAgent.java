// Stand-in for the TalkingData analytics SDK (not served): logs the events it is given.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class TCAgent {
    public static void onEvent(Context context, String eventId, String label) {
        Log.i("TCAgent", eventId + " / " + label);
    }

    public static void onEvent(Context context, String eventId, String label, Map map) {
        Log.i("TCAgent", eventId + " / " + label + " " + map);
    }
}
