package com.syrino.tmgp.xxdyx.taiwan_google_rs;

/**
 * Plain public-field holder for a dialog's title, message and two button labels.
 */
public class DialogMsg {
    public String button1;
    public String button2;
    public String msg;
    public String title;
}
