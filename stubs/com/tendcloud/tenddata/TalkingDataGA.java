// Stand-in for TalkingData's game analytics SDK, an outside service that no registry serves: each
// call prints one line with its arguments.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class TalkingDataGA {
    static void print(String call) {
        System.out.println("[TalkingDataGA]" + call);
    }

    public static void init(Context context, String appKey, String channelId) {
        print("init(" + appKey + ", " + channelId + ")");
    }

    public static void onResume(Activity activity) {
        print("onResume(" + activity.getClass().getSimpleName() + ")");
    }

    public static void onPause(Activity activity) {
        print("onPause(" + activity.getClass().getSimpleName() + ")");
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        print("onEvent(" + eventId + ", " + eventData + ")");
    }
}
