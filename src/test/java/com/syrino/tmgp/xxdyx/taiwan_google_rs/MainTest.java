/*
 * Follows a cold start from the manifest's launcher intent through Main's splash to LOL. The
 * launcher class is loaded by name, so the test depends on the manifest. The main looper is
 * advanced to just before and then to exactly 2 s after creation. This pins the time at which Main
 * starts LOL and finishes. "[Start]" lines are printed to record each stage.
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 1, and the start command: the launcher opens Main, whose splash leads to LOL. */
public class MainTest extends GameTestBase {
    @Test
    public void launcherShowsSplashThenStartsGame() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("[Start]launcher opens " + launch.getComponent().getClassName());
        // Taken before setup, so the splash delay is measured from just before the activity is
        // created.
        long created = SystemClock.uptimeMillis();
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(main instanceof Main);

        ViewGroup content = main.findViewById(android.R.id.content);
        ImageView splash = (ImageView) content.getChildAt(0);
        // Expects the splash image bitmap to be 64 px wide.
        assertEquals(64, ((BitmapDrawable) splash.getDrawable()).getBitmap().getWidth());
        System.out.println("[Start]splash shows");

        // Runs the looper to 1 ms before the 2 s mark: nothing has started yet and Main is still
        // open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        // The last millisecond starts LOL and finishes Main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LOL.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        System.out.println("[Start]after 2 s Main starts " + next.getComponent().getClassName() + " and finishes");

        // LOL is started with the intent Main sent, so start-up follows the real path.
        LOL lol = Robolectric.buildActivity(LOL.class, next).setup().get();
        ViewGroup gameContent = lol.findViewById(android.R.id.content);
        assertTrue(gameContent.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // Start-up reports the SDK result to the game as true.
        assertTrue(printed().contains("[cocos2dcpp]GameSDKServ.onSDKResult(true)"));
        System.out.println("[Start]LOL is up with the engine view");
    }
}
