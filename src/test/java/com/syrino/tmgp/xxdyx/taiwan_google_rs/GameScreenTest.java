/*
 * Drives LOL and JavaTools through a running activity and checks the results on the views and in
 * the printed lines. These cover dialogs, the web view, the back key, pause and resume,
 * orientation and the check for an installed app. The printed buffer is cleared after start-up, so
 * each contains check sees only what the test itself caused.
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 2 to 7: dialogs, the web page, the back key, pause and resume, orientation, app check. */
public class GameScreenTest extends GameTestBase {
    @Before
    public void start() {
        startGame();
        forgetPrinted();
    }

    /**
     * The dialog is posted through LOL's handler, so the main looper is idled before the dialog is
     * looked up. Showing it must print CancelListener. The buffer is then cleared, so callers see
     * only the click output.
     */
    private AlertDialog showDialog(String button2) {
        JavaTools.showDialog("Title", "Message", "OK", button2);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        assertTrue(printed().contains("[cocos2dcpp]JavaTools.CancelListener()"));
        forgetPrinted();
        return dialog;
    }

    @Test
    public void dialogButtonsReachTheGame() {
        AlertDialog two = showDialog("Cancel");
        assertEquals(View.VISIBLE, two.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        two.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(two.isShowing());
        // The single contains check on both lines enforces the order: RegisterListener is printed
        // before clickbuttonIndex2.
        assertTrue(printed().contains("[cocos2dcpp]JavaTools.RegisterListener()\n[cocos2dcpp]JavaTools.clickbuttonIndex2()"));

        AlertDialog one = showDialog(null);
        // A null second button leaves the negative button hidden, so only button1 can be clicked.
        assertEquals(View.GONE, one.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        one.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(one.isShowing());
        assertTrue(printed().contains("[cocos2dcpp]JavaTools.RegisterListener()\n[cocos2dcpp]JavaTools.clickbuttonIndex1()"));
    }

    @Test
    public void webPageShowsMovesAndCloses() {
        // The first four arguments become the left margin, top margin, width and height of the
        // WebView's layout params.
        lol.displayWebView(10, 20, 300, 200, 960);
        lol.updateURL("http://localhost/notice.html");
        FrameLayout layer = lol.m_webLayout;
        WebView web = (WebView) layer.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) web.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(200, params.height);
        assertEquals("http://localhost/notice.html", shadowOf(web).getLastLoadedUrl());

        // A second call moves the same WebView and adds no new child.
        lol.displayWebView(30, 40, 320, 240, 960);
        assertEquals(1, layer.getChildCount());
        assertSame(web, layer.getChildAt(0));
        assertEquals(30, ((FrameLayout.LayoutParams) web.getLayoutParams()).leftMargin);

        // With the web view open, back closes it and does not open the exit menu.
        lol.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, layer.getChildCount());
        assertFalse(printed().contains("[cocos2dcpp]JavaTools.ExitMenu()"));

        lol.displayWebView(0, 0, 100, 100, 960);
        assertEquals(1, layer.getChildCount());
        lol.removeWebView();
        assertEquals(0, layer.getChildCount());
        // Closing the web view directly also leaves m_needExit false.
        assertFalse(lol.m_needExit);
    }

    @Test
    public void backKeyOpensExitMenu() {
        // With no web view open, back asks the game for its exit menu and the activity keeps
        // running.
        lol.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(printed().contains("[cocos2dcpp]JavaTools.ExitMenu()"));
        assertFalse(lol.isFinishing());
    }

    @Test
    public void pauseAndResumeReachTheGame() {
        game.pause();
        assertTrue(printed().contains("[cocos2dcpp]JavaTools.CancelListener()"));
        forgetPrinted();
        game.resume();
        assertTrue(printed().contains("[cocos2dcpp]JavaTools.RegisterListener()"));
    }

    @Test
    public void rotationPicksLandscapeSide() {
        // The listener is a private field, so it is read by reflection to feed it angles directly.
        OrientationEventListener listener = ReflectionHelpers.getField(lol, "mOrientationListener");
        listener.onOrientationChanged(90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, lol.getRequestedOrientation());
        listener.onOrientationChanged(270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, lol.getRequestedOrientation());
        // After 90 and then ORIENTATION_UNKNOWN, the requested side is expected to be LANDSCAPE.
        listener.onOrientationChanged(90);
        listener.onOrientationChanged(OrientationEventListener.ORIENTATION_UNKNOWN);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, lol.getRequestedOrientation());
    }

    /**
     * Registers the package that the store check looks for in Robolectric's package manager, with
     * the given ApplicationInfo flags.
     */
    private void install(int flags) {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.tencent.android.qqdownloader";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.flags = flags;
        shadowOf(lol.getPackageManager()).installPackage(app);
    }

    @Test
    public void storeCheckCountsOnlyUserInstalledApp() {
        assertFalse(LOL.getisInstallTencentPlatformApp());
        // A copy flagged as a system app does not count; only flags 0, a user install, makes the
        // check true.
        install(ApplicationInfo.FLAG_SYSTEM);
        assertFalse(LOL.getisInstallTencentPlatformApp());
        install(0);
        assertTrue(LOL.getisInstallTencentPlatformApp());
    }
}
