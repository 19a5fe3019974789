package com.syrino.tmgp.xxdyx.taiwan_google_rs;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
