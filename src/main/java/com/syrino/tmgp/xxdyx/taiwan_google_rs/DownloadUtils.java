package com.syrino.tmgp.xxdyx.taiwan_google_rs;

/**
 * Starts a background download: wraps the arguments in a DownloadInfo, logs it, and returns at
 * once while BatchDownloadFile runs on a new thread.
 */
public abstract class DownloadUtils {
    public static void download(String url, String fileName, String filePath, int threadNum, long fileSize) {
        DownloadInfo bean = new DownloadInfo(url, fileName, filePath, threadNum, fileSize);
        LogUtils.info(bean);
        BatchDownloadFile down = new BatchDownloadFile(bean);
        new Thread(down).start();
    }
}
