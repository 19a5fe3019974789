/*
 * Gives the tests a shared base for capturing output and starting the game. Before each test,
 * System.out is replaced with a stream that copies every byte to the real console and to a buffer.
 * printed, forgetPrinted and waitFor read or clear that buffer, and the console is restored
 * afterwards. JUnit runs this base's @Before before a subclass's, so capture is already on when
 * startGame runs.
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Keeps what is printed (the native stand-in's lines among it) and starts LOL the way Main does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream console;
    protected ActivityController<LOL> game;
    protected LOL lol;

    @Before
    public void capturePrinted() {
        console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                printed.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                console.write(b, off, len);
                printed.write(b, off, len);
            }
        }, true));
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    protected void startGame() {
        // setup drives the activity through create, start and resume, as a launch would.
        game = Robolectric.buildActivity(LOL.class).setup();
        lol = game.get();
    }

    protected String printed() {
        return printed.toString();
    }

    protected void forgetPrinted() {
        printed.reset();
    }

    /** Runs the UI thread until the text has been printed, for at most 10 s. */
    protected void waitFor(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The main looper is idled on each pass because results are posted to the UI thread, and
        // the sleep gives background download threads time to run.
        while (!printed().contains(text)) {
            assertTrue("not printed: " + text, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
