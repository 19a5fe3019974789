package com.syrino.tmgp.xxdyx.taiwan_google_rs;

/**
 * What DownloadUtils hands to BatchDownloadFile: the address, where the file goes, how many parts
 * are fetched at once and the size that the caller expects.
 */
public class DownloadInfo {
    public String url;
    public String fileName;
    public String filePath;
    public int threadNum;
    public long fileSize;

    public DownloadInfo(String url, String fileName, String filePath, int threadNum, long fileSize) {
        this.url = url;
        this.fileName = fileName;
        this.filePath = filePath;
        this.threadNum = threadNum;
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        return "DownloadInfo[url=" + url + ", fileName=" + fileName + ", filePath=" + filePath
                + ", threadNum=" + threadNum + ", fileSize=" + fileSize + "]";
    }
}
