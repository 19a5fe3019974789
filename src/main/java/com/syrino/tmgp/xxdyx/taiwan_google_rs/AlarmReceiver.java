/*
 * Posts a status-bar notification when a scheduled alarm broadcast arrives. The broadcast must
 * carry the action "android.alarm.xxdyx.action" and a "json" extra, which BootReceiver builds from
 * the saved alarm configuration. The JSON object's "packageName" must equal this app's package,
 * and its "text" becomes the notification body. One Notification and NotificationManager are held
 * in static fields and built lazily by onStart, so they live for the whole process. Progress steps
 * are appended to a log through BootReceiver.writelog.
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Rebuilt on every shown alarm and kept public and static, so it always holds the most recent
     * intent opening LOL.
     */
    public static PendingIntent messagePendingIntent = null;
    /**
     * Starts at 1000 and rises by one after each post, so every alarm gets its own notification
     * entry rather than replacing the last one. Being static, it returns to 1000 whenever the
     * process is restarted.
     */
    private static int messageNotificationID = 1000;
    private static Notification messageNotification = null;
    private static NotificationManager messageNotificationManager = null;
    public static Intent messageIntent = null;

    /**
     * Builds the shared Notification and manager on the first alarm only. Later alarms reuse the
     * same object and only replace its text.
     */
    private void onStart(Context context) {
        if (messageNotification == null) {
            messageNotification = new Notification();
            messageNotification.icon = R.drawable.icon;
            messageNotification.tickerText = context.getResources().getString(R.string.app_name);
            messageNotification.defaults = Notification.DEFAULT_SOUND;
            messageNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Broadcasts with any other action, or with no "json" extra, are ignored without
            // logging past this point.
            if ("android.alarm.xxdyx.action".equals(intent.getAction())) {
                BootReceiver.writelog("AlarmReceiver1");
                System.out.println("[NotificationServ]onReceive()0");
                String value = intent.getStringExtra("json");
                if (value != null) {
                    String packageName = context.getPackageName();
                    System.out.println("[NotificationServ] packageName =" + packageName);
                    BootReceiver.writelog("AlarmReceiver2");
                    System.out.println("[NotificationServ]onReceive()1json =" + value);
                    // Malformed JSON, or a missing "packageName" or "text" key, throws
                    // JSONException, which is caught below, so no notification is posted.
                    JSONObject j = new JSONObject(value);
                    System.out.println("[NotificationServ]onReceive()2");
                    // Only show alarms that were scheduled for this package
                    String json_packageName = j.getString("packageName");
                    if (json_packageName != null && json_packageName.equals(packageName)) {
                        BootReceiver.writelog("AlarmReceiver3");
                        // Must run before setLatestEventInfo and notify, because those use the
                        // Notification and manager that it creates.
                        onStart(context);
                        System.out.println("[NotificationServ]onReceive()3");
                        BootReceiver.writelog("AlarmReceiver4");
                        messageIntent = new Intent(context, LOL.class);
                        // Request code 0 and no flags mean every alarm asks for the same
                        // PendingIntent that opens LOL.
                        messagePendingIntent = PendingIntent.getActivity(context, 0, messageIntent, 0);
                        // Only the title and text are replaced here. The icon, ticker and sound
                        // set in onStart stay the same for every post.
                        messageNotification.setLatestEventInfo(context,
                                context.getResources().getString(R.string.app_name), j.getString("text"),
                                messagePendingIntent);
                        System.out.println("[NotificationServ]onReceive()4");
                        BootReceiver.writelog("AlarmReceiver5");
                        messageNotificationManager.notify(messageNotificationID, messageNotification);
                        System.out.println("[NotificationServ]onReceive()5");
                        BootReceiver.writelog("AlarmReceiver6");
                        // Incremented only after a successful notify. Example: the first alarm
                        // posts ID 1000 and the second posts 1001.
                        messageNotificationID++;
                        System.out.println("[NotificationServ]onReceive()6");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("[NotificationServ]onReceive()7." + e.toString());
        }
    }
}
