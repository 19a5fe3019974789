/*
 * Schedules local notification alarms through AlarmManager and keeps a JSON record of the
 * repeating ones in a file on external storage. addNoticfy builds a JSON entry, sends it as the
 * "json" extra of a broadcast PendingIntent whose request code is the entry's id, and for
 * repeating entries merges it into the cached array from getNoticFyConfig and rewrites the file.
 * stopAllNoticfy reads the file again and cancels by each stored id. stopAllNoticfy,
 * getNoticFyConfig and addNoticfy reach the activity through LOL.getInstance(), so LOL's onCreate
 * must have run.
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationServ {
	
    /**
     * Cache of stored entries, filled lazily by getNoticFyConfig and changed by addNoticfy;
     * stopAllNoticfy reads the file instead.
     */
    public static JSONArray  m_config = null;
	public static void stopAllNoticfy()
	{
		AlarmManager am = (AlarmManager) LOL.getInstance().getSystemService(Context.ALARM_SERVICE);

		// Only entries in the file are handled, and addNoticfy writes only repeating ones there,
		// so one-shot alarms (repeatTime <= 0) are not cancelled here.
		JSONArray jarray = getConfigFromFile(LOL.getInstance());
		int length = jarray.length();
		for (int i = 0; i < length; i++)
		{
		    try 
		    {
		        JSONObject item = jarray.getJSONObject(i);
				// Rebuilds the PendingIntent from the same action and request code that addNoticfy
				// used, without extras, and passes it to cancel; an entry with no int id throws
				// JSONException, which skips only that entry.
				Intent intent = new Intent("android.alarm.xxdyx.action");
		        int key = item.getInt("id");
		        
				PendingIntent sender = PendingIntent.getBroadcast(LOL.getInstance(), key, intent,  PendingIntent.FLAG_CANCEL_CURRENT);
				am.cancel(sender);    
		    } catch (JSONException e)
		    {
		        e.printStackTrace();
		    }
		}
	}
	/**
	 * Never returns null: a missing, empty or unparsable file gives an empty array.
	 */
	public static JSONArray getConfigFromFile(Context context){
	    BootReceiver.writelog("getConfigFromFile1");
		String filePath = getfilePath(context);
		String str = ReadFile(filePath);
	    BootReceiver.writelog("getConfigFromFile2");
		JSONArray array = null;
		if (!str.equals(""))
		{
		    try 
		    {
			    BootReceiver.writelog("getConfigFromFile3");
				array = new JSONArray(str);
			    BootReceiver.writelog("getConfigFromFile4");
			    return array;
		    } catch (JSONException e)
		    {
		        e.printStackTrace();
        
		    }
		}
	    BootReceiver.writelog("getConfigFromFile5");
		array = new JSONArray();
		return  array;
	}
	
	/**
	 * Joins lines with no separator, so the trailing newline from writeConfigToFile is dropped; a
	 * missing or unreadable file gives whatever was read before the error, usually an empty
	 * string.
	 */
	public static String ReadFile(String filePath)
	{
		File file = new File(filePath);

		BufferedReader reader = null;
		String laststr = "";
		try {
		    reader = new BufferedReader(new FileReader(file));
		    String tempString = null;
		    while ((tempString = reader.readLine()) != null) {
		    	laststr += tempString;
		    }
		    reader.close();
		} catch (IOException e) {
		    e.printStackTrace();
		} finally {
		    if (reader != null) {
		        try {
		            reader.close();
		        } catch (IOException e1) {
		  
		        }
		    }
		}
		return  laststr;
	}
	/**
	 * Builds <external storage root>/Android/noticfy/<package name>/, creates it through
	 * JavaTools, then appends /config.json; the doubled slash, as in
	 * .../noticfy/<package>//config.json, still names the same file.
	 */
	public static String getfilePath(Context context){
		System.out.println("[NotificationServ]getfilePath1");
        BootReceiver.writelog("getfilePath1");
		File root = Environment.getExternalStorageDirectory();
        BootReceiver.writelog("getfilePath2");
		System.out.println("[NotificationServ]getfilePath2");
		String PackageName = context.getPackageName();
        BootReceiver.writelog("getfilePath3");
		String dir = root.toString()+"/Android/noticfy/" + PackageName + "/";
		JavaTools.createDirectory(dir);
        BootReceiver.writelog("getfilePath"+dir);
		dir += "/config.json";
		return  dir;
	}
	
	/**
	 * Replaces the whole file with sets plus a line separator; an IOException from opening or
	 * writing reaches the caller.
	 */
	public static void writeConfigToFile(String sets,Context context) throws IOException{
		System.out.println("[NotificationServ]writeConfigToFile()1");
        FileWriter fw = new FileWriter(getfilePath(context));
		System.out.println("[NotificationServ]writeConfigToFile()2");
        PrintWriter out = new PrintWriter(fw);
		System.out.println("[NotificationServ]writeConfigToFile()3");
        out.write(sets);
		System.out.println("[NotificationServ]writeConfigToFile()4");
        out.println();
        fw.close();
        out.close();
		System.out.println("[NotificationServ]writeConfigToFile()5");

	}
	
	public static JSONArray  getNoticFyConfig()
	{
		// Filled from the file once per process, so a write keeps the entries of earlier runs.
		if (m_config == null)
		{
    		m_config = getConfigFromFile(LOL.getInstance());
		}
		return m_config;
	}
	public static void addNoticfy(String title,String content,int delay,int key,int repeatTime)
	{  
    	System.out.println("LOL::addNoticfy");

		System.out.println("[NotificationServ]addNoticfy()1");
        // delay is in seconds; repeatTime only picks the branch and is stored as intervalAtMillis.
        JSONObject obj = new JSONObject();
        try {
			obj.put("ticker",content);
			obj.put("title", title);
			obj.put("text", content);
			
			if (repeatTime <= 0)
			{
				obj.put("tag", "once");
			}
			else
			{
				obj.put("intervalAtMillis", repeatTime);
			}
			// delay * 1000 is int arithmetic, wrapping above 2147483 seconds; delay 60 gives now
			// plus 60000 ms.
			long time = System.currentTimeMillis() + delay * 1000;
			System.out.println("[NotificationServ]triggerTime ="+time);
			obj.put("triggerTime", 		time);
			obj.put("triggerOffset", 	delay);
			obj.put("id", 	key);
			String packageName =  LOL.getInstance().getPackageName();
			obj.put("packageName", 	packageName);
			System.out.println("[NotificationServ] packageName = " + packageName);

	    	System.out.println("LOL::addNoticfy 1");
			
	    	System.out.println("LOL::addNoticfy 2");
			System.out.println("[NotificationServ]addNoticfy()2");
		    AlarmManager am = (AlarmManager) LOL.getInstance().getSystemService(Context.ALARM_SERVICE);
			System.out.println("[NotificationServ]addNoticfy()3");
			 Intent intent = new Intent("android.alarm.xxdyx.action");
			 intent.putExtra("json", obj.toString());
			 System.out.println("[NotificationServ]addNoticfy()4");
			 // The id is the request code, and FLAG_CANCEL_CURRENT replaces any earlier
			 // PendingIntent for this key, so the new json extra is the one delivered.
			 PendingIntent sender = PendingIntent.getBroadcast(LOL.getInstance(), key, intent,  PendingIntent.FLAG_CANCEL_CURRENT);
			 System.out.println("[NotificationServ]addNoticfy()5");
			 if (repeatTime <= 0)
			 {
				 System.out.println("[NotificationServ]addNoticfy()6");
				 // One-shot alarms are scheduled but not recorded in the config file.
				 am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000, sender);
				 System.out.println("[NotificationServ]addNoticfy()7");
			 }
			 else
			 {
				 System.out.println("[NotificationServ]addNoticfy()currentTimeMillis ="+ System.currentTimeMillis() + " elapsedRealtime=" + SystemClock.elapsedRealtime() + "delay=" + delay);
				 // The interval is fixed at one day, whatever repeatTime holds.
				 am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delay*1000, AlarmManager.INTERVAL_DAY, sender);
				 System.out.println("[NotificationServ]addNoticfy()9");
				 //在配置文件记录
	    		JSONArray config = getNoticFyConfig();
				 System.out.println("[NotificationServ]addNoticfy()10");

	    		// Adding the same key again replaces its entry, as the alarm is replaced.
	    		for (int i = config.length() - 1; i >= 0; i--) {
	    			// Indexes run backwards so removing an entry does not shift the ones still to
	    			// check.
	    			JSONObject old = config.optJSONObject(i);
	    			if (old != null && old.optInt("id") == key) config.remove(i);
	    		}
	    		config.put(obj);
					
		     	try {
					 System.out.println("[NotificationServ]addNoticfy()11");
	    			// The file is rewritten in full from the cached array; a write failure is only
	    			// printed, and the alarm and cache keep the new entry.
	    			writeConfigToFile(config.toString(),LOL.getInstance());
					 System.out.println("[NotificationServ]addNoticfy()12");
		     	} catch (IOException e) {
		     		e.printStackTrace();
		     	}
			 }
			 
			System.out.println("[NotificationServ]addNoticfy()13");

        } catch (JSONException e) {
            e.printStackTrace();
       }
	}
}
