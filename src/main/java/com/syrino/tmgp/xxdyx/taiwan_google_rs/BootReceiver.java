package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Schedules the saved notification alarms again after the device boots, and supplies the file
 * logger that both receivers use. Each object in the array from NotificationServ.getConfigFromFile
 * gets a daily RTC_WAKEUP alarm. That alarm sends the object's JSON, under the "json" extra and
 * the action AlarmReceiver accepts. Each object's "id" is used as the PendingIntent request code,
 * so separate entries do not replace each other.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        writelog("BootReceiver0");
        // Any other action only writes the first log line.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            writelog("BootReceiver1");
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            writelog("BootReceiver2");
            JSONArray jarray = NotificationServ.getConfigFromFile(context);
            writelog("BootReceiver3");
            int length = jarray.length();
            for (int i = 0; i < length; i++) {
                // The try is inside the loop, so an entry missing "triggerTime" or "id" is skipped
                // and the rest are still scheduled.
                try {
                    JSONObject oj = jarray.getJSONObject(i);
                    long time = oj.getLong("triggerTime");
                    writelog("BootReceiver1triggerTime=" + time);
                    long curTime = System.currentTimeMillis();
                    writelog("BootReceiver12curTime=" + curTime);
                    // Move the trigger forward by whole days until it lies in the future
                    for (; time < curTime; time += AlarmManager.INTERVAL_DAY) {}
                    writelog("BootReceiver3");
                    Intent intent1 = new Intent("android.alarm.xxdyx.action");
                    intent1.putExtra("json", oj.toString());
                    int key = oj.getInt("id");
                    writelog("BootReceiver4");
                    // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same id and
                    // replaces it, so the alarm carries this entry's current JSON.
                    PendingIntent sender = PendingIntent.getBroadcast(context, key, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
                    writelog("BootReceiver5");
                    // Repeat daily
                    am.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, sender);
                    writelog("BootReceiver6");
                    // The delay is only logged. Scheduling uses the absolute time passed to
                    // setRepeating.
                    long delay = time - curTime;
                    writelog("BootReceiver delay=" + delay + " curTime=" + curTime + " time=" + time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
    }

    /**
     * Appends the line to Android/noticfy/log.txt on external storage. An IOException, for example
     * when the directory does not exist, is only printed, so logging never stops the caller.
     */
    public static void writelog(String output) {
        File sdCard = Environment.getExternalStorageDirectory();
        String strFileName = sdCard + "/Android/noticfy/log.txt";
        try {
            // Append mode, so each call adds one line to the end of the file and the file keeps
            // growing.
            FileWriter fw = new FileWriter(strFileName, true);
            PrintWriter out = new PrintWriter(fw);
            out.append(output);
            out.println();
            fw.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
