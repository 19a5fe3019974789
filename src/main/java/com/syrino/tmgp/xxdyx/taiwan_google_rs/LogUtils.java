/*
 * Prints download log lines to standard output with a "[Download]" tag.
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

public class LogUtils {
    public static void info(Object obj) {
        System.out.println("[Download]" + obj);
    }
}
