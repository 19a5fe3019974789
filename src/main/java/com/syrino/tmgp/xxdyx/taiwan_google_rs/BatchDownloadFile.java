/*
 * Downloads one URL into a local file, either as one stream or as byte ranges fetched in parallel,
 * each written at its own offset into the same file. run opens the whole resource first to learn
 * its length. It then copies that response, or drops it and sends one range request per part. A
 * failed part surfaces as an ExecutionException and ends the whole download as an error.
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads info.url into info.filePath/info.fileName, in info.threadNum parts at once over HTTP
 * Range when that is above 1. It reports the bytes so far to GooglePatcher.UpdateProgress and ends
 * with GooglePatcher.OnLoadFinished, or GooglePatcher.OnLoadError on an HTTP error or I/O failure.
 */
public class BatchDownloadFile implements Runnable {
    private final DownloadInfo info;
    /**
     * Shared by all part threads, so each progress report carries the total across parts, not the
     * count for one part.
     */
    private final AtomicLong loaded = new AtomicLong();

    public BatchDownloadFile(DownloadInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        final File file = new File(info.filePath, info.fileName);
        try {
            HttpURLConnection whole = connect(null);
            long length = whole.getContentLengthLong();
            // The file is removed first because RandomAccessFile does not truncate, so a longer
            // leftover file would keep stale bytes past the new end.
            file.delete();
            // A length of -1 means the server sent no size, so no ranges can be planned and the
            // single response is copied as it comes.
            if (info.threadNum <= 1 || length <= 0) {
                write(whole, file, 0);
            } else {
                whole.disconnect();
                // Ceiling division: 10 bytes over 3 threads gives parts of 4, so the ranges are
                // 0-3, 4-7 and 8-9, and there are never more parts than threads.
                long partSize = (length + info.threadNum - 1) / info.threadNum;
                ExecutorService pool = Executors.newFixedThreadPool(info.threadNum);
                List<Future<Void>> parts = new ArrayList<Future<Void>>();
                for (long start = 0; start < length; start += partSize) {
                    final String range = "bytes=" + start + "-" + (Math.min(start + partSize, length) - 1);
                    final long offset = start;
                    parts.add(pool.submit(() -> {
                        write(connect(range), file, offset);
                        return null;
                    }));
                }
                // shutdown lets the submitted parts finish; the get calls below wait for each part
                // in turn and rethrow its failure.
                pool.shutdown();
                for (Future<Void> part : parts) {
                    part.get();
                }
            }
        } catch (IOException | InterruptedException | ExecutionException e) {
            LogUtils.info("download failed: " + e);
            GooglePatcher.OnLoadError();
            return;
        }
        GooglePatcher.OnLoadFinished();
    }

    /** Opens the url, for the given Range or the whole file, and throws on any other status. */
    private HttpURLConnection connect(String range) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
        if (range != null) {
            conn.setRequestProperty("Range", range);
        }
        // A range request must answer 206, so a server that ignores Range and returns 200 makes
        // that part fail.
        int expected = range == null ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_PARTIAL;
        if (conn.getResponseCode() != expected) {
            throw new IOException("HTTP " + conn.getResponseCode() + " for " + info.url + (range == null ? "" : " " + range));
        }
        return conn;
    }

    private void write(HttpURLConnection conn, File file, long offset) throws IOException {
        try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.seek(offset);
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                GooglePatcher.UpdateProgress((int) loaded.addAndGet(n));
            }
        }
    }
}
