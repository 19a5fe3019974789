// Stand-in for the Testin crash-report SDK: it only prints the call.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {
    public static void init(Context context, String appKey, String channel) {
        System.out.println("[TestinAgent]init(" + appKey + ", " + channel + ")");
    }
}
