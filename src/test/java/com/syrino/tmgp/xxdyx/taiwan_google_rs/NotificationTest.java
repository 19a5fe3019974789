/*
 * Tests local notifications through the alarm manager and the broadcast receivers declared in the
 * manifest, using Robolectric's shadows. addNoticfy schedules alarms whose PendingIntent carries a
 * "json" payload, and repeating entries are also kept in a config file. A boot broadcast
 * reschedules entries from that file, and stopAllNoticfy cancels them. m_config is reset before
 * each test so no entries cached by an earlier test are used.
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 8: local notifications, delivered through the manifest's receivers. */
public class NotificationTest extends GameTestBase {
    private static final long DAY = 86400000L;
    private AlarmManager alarms;

    @Before
    public void start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Static cache of kept entries; clearing it makes the next read load from the file.
        NotificationServ.m_config = null;
        startGame();
        alarms = (AlarmManager) lol.getSystemService(Context.ALARM_SERVICE);
    }

    private List<ScheduledAlarm> scheduled() {
        return shadowOf(alarms).getScheduledAlarms();
    }

    private JSONObject payload(ScheduledAlarm alarm) throws Exception {
        // The alarm's payload sits as a JSON string in the "json" extra of the saved intent.
        return new JSONObject(shadowOf(alarm.operation).getSavedIntent().getStringExtra("json"));
    }

    private List<Notification> broadcast(Intent intent) {
        lol.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shown();
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) lol.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void oneShotAndDailyAlarms() throws Exception {
        long before = System.currentTimeMillis();
        // A delay of 60 gives a trigger about 60000 ms ahead, id 7, and interval 0 for a one-shot
        // alarm.
        NotificationServ.addNoticfy("Title", "Energy is full", 60, 7, 0);
        ScheduledAlarm once = scheduled().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, once.getType());
        assertEquals(0, once.getIntervalMs());
        // The window runs from before+60000 to now+60000 because the time is read inside
        // addNoticfy.
        assertTrue(once.getTriggerAtMs() >= before + 60000 && once.getTriggerAtMs() <= System.currentTimeMillis() + 60000);
        assertEquals("once", payload(once).getString("tag"));
        // One-shot alarms are tagged "once" and are not written to the file.
        assertEquals(0, NotificationServ.getConfigFromFile(lol).length());

        // A non-zero last argument gives a repeating alarm with a one-day interval, which is also
        // kept in the file.
        NotificationServ.addNoticfy("Title", "Daily gift", 30, 8, 3600);
        assertEquals(2, scheduled().size());
        // The order of scheduled alarms is not fixed, so the daily one is picked by its interval.
        ScheduledAlarm daily = scheduled().get(0).getIntervalMs() == DAY ? scheduled().get(0) : scheduled().get(1);
        assertEquals(DAY, daily.getIntervalMs());
        assertEquals(8, payload(daily).getInt("id"));
        JSONArray kept = NotificationServ.getConfigFromFile(lol);
        assertEquals(1, kept.length());
        assertEquals("Daily gift", kept.getJSONObject(0).getString("text"));
        assertEquals(lol.getPackageName(), kept.getJSONObject(0).getString("packageName"));
    }

    @Test
    public void alarmPostsNotificationForThisPackageOnly() throws Exception {
        NotificationServ.addNoticfy("Title", "Energy is full", 0, 7, 0);
        Intent fired = shadowOf(scheduled().get(0).operation).getSavedIntent();
        // Same intent with payload packageName set to another package, which must post nothing.
        Intent otherPackage = new Intent(fired).putExtra("json",
                payload(scheduled().get(0)).put("packageName", "com.other.game").toString());
        assertTrue(broadcast(otherPackage).isEmpty());
        // A payload that is not JSON is dropped without a crash.
        assertTrue(broadcast(new Intent(fired).putExtra("json", "{not json")).isEmpty());
        // The receiver is called directly with an action it doesn't handle, so nothing is posted.
        new AlarmReceiver().onReceive(lol, new Intent("android.alarm.other.action").putExtras(fired));
        assertTrue(shown().isEmpty());

        List<Notification> shown = broadcast(fired);
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        // The title comes from app_name, not from the title passed to addNoticfy.
        assertEquals(lol.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Energy is full", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(LOL.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootSetsKeptEntriesAgainInTheFuture() throws Exception {
        long now = System.currentTimeMillis();
        // Only the first entry has an id, a triggerTime and this package name; the other two lack
        // keys and are skipped.
        JSONArray kept = new JSONArray()
                .put(new JSONObject().put("id", 9).put("triggerTime", now - 5 * DAY / 2).put("packageName", lol.getPackageName()))
                .put(new JSONObject().put("id", 10))
                .put(new JSONObject().put("triggerTime", now));
        NotificationServ.writeConfigToFile(kept.toString(), lol);

        lol.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, scheduled().size());
        ScheduledAlarm alarm = scheduled().get(0);
        // The past trigger moves forward by whole days: now - 2.5 days + 3 days = now + 0.5 days.
        assertEquals(now + DAY / 2, alarm.getTriggerAtMs());
        assertEquals(DAY, alarm.getIntervalMs());
        assertEquals(9, payload(alarm).getInt("id"));
    }

    @Test
    public void stopCancelsKeptAlarms() {
        NotificationServ.addNoticfy("Title", "Daily gift", 30, 8, 3600);
        NotificationServ.m_config = null; // the app restarts: its kept entries are in the file
        NotificationServ.addNoticfy("Title", "Weekly boss", 60, 11, 3600);
        assertEquals(2, scheduled().size());
        // Both entries are kept, because the second add loaded the first from the file.
        assertEquals(2, NotificationServ.getConfigFromFile(lol).length());
        // Cancels alarms for every entry in the file, including the one added before the cache was
        // cleared.
        NotificationServ.stopAllNoticfy();
        assertTrue(scheduled().isEmpty());
    }
}
