// Stand-in for the cocos2d-x engine's helper: it only notes the context that the engine is given.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
    public static void nativeSetContext(Context context) {
        System.out.println("[Cocos2dxHelper]nativeSetContext(" + context.getClass().getName() + ")");
    }
}
