package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * Java helpers that the native game calls through JNI, and the calls that go back to the game.
 */
public class JavaTools {
	private static Handler mHandler = null;

	/**
	 * Keeps LOL's handler, which shows the dialogs asked for through showDialog.
	 */
	public static void init(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Asks LOL for a dialog. With button2 null the dialog has only button1.
	 */
	public static void showDialog(String title, String msg, String button1, String button2) {
		DialogMsg dm = new DialogMsg();
		dm.title = title;
		dm.msg = msg;
		dm.button1 = button1;
		dm.button2 = button2;
		Message message = new Message();
		message.what = LOL.SHOW_DIALOG;
		message.obj = dm;
		mHandler.sendMessage(message);
	}

	/**
	 * Makes the folder and its parents.
	 */
	public static void createDirectory(String path) {
		new File(path).mkdirs();
	}

	/**
	 * Deletes a file, or a folder with all it holds.
	 */
	public static void removeDirectory(String path) {
		removeFile(new File(path));
	}

	private static void removeFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				removeFile(child);
			}
		}
		file.delete();
	}

	public static boolean isDirectoryExists(String path) {
		return new File(path).isDirectory();
	}

	public static int getClientVersion() {
		Context context = LOL.getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * The channel named by the application's CHANNEL_ID meta-data in the manifest.
	 */
	public static String getChannelID() {
		Context context = LOL.getContext();
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("CHANNEL_ID");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static long GetCurTimeFrom1970() {
		return System.currentTimeMillis();
	}

	public static native void clickbuttonIndex1();

	public static native void clickbuttonIndex2();

	public static native void ExitMenu();

	public static native void RegisterListener();

	public static native void CancelListener();
}
