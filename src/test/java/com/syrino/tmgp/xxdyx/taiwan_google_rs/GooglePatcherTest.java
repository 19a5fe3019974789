/*
 * Tests the GooglePatcher flow, which downloads, checks, unpacks and then enters the game, against
 * a local HttpServer. The server serves a small zip built in memory. It takes its statuses from a
 * queue, answers Range requests with 206 slices, and records each Range header. Most tests call
 * getAPKExpansionFiles. Others start DownloadFileAsync or DownloadUtils directly. Each test then
 * waits for the printed enterToGame or ShowMsgDialog code.
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Job 12: the expansion file is downloaded from a local server, checked, unpacked, then the game starts. */
public class GooglePatcherTest extends GameTestBase {
    private static final String ENTER = "[cocos2dcpp]GooglePatcher.enterToGame()";
    private HttpServer server;
    private byte[] body;
    /** Statuses to answer with, in turn; the last one stays. */
    private final Queue<Integer> statuses = new ArrayDeque<Integer>(Arrays.asList(200));
    /** The Range header of each request, "" for none. */
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    @Before
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startGame();
        // Clears the app's data folder so patch files from an earlier test can't make the game
        // enter at once.
        JavaTools.removeDirectory("/data/data/" + lol.getPackageName());
        body = zip();
        // Port 0 picks a free port, and cdnUrl reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(range == null ? "" : range);
        // poll removes a status only while more than one is queued, so the last status answers
        // every remaining request.
        int status = statuses.size() > 1 ? statuses.poll() : statuses.peek();
        byte[] data = status == 200 ? body : new byte[0];
        if (status == 200 && range != null) {
            String[] ends = range.substring("bytes=".length()).split("-");
            // The Range end is inclusive, so "bytes=0-9" sends 10 bytes with status 206.
            data = Arrays.copyOfRange(body, Integer.parseInt(ends[0]), Integer.parseInt(ends[1]) + 1);
            status = 206;
        }
        // A length of -1 tells HttpServer there is no response body, as with a 404.
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        exchange.getResponseBody().write(data);
        exchange.close();
    }

    private static byte[] zip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // A folder entry, a file inside it and a root file, so unpacking must make folders and
            // nested files.
            zip.putNextEntry(new ZipEntry("maps/"));
            zip.putNextEntry(new ZipEntry("maps/town.dat"));
            zip.write("town".getBytes());
            zip.putNextEntry(new ZipEntry("config.txt"));
            zip.write("level=1".getBytes());
        }
        return bytes.toByteArray();
    }

    private String md5() throws Exception {
        // %032x pads to 32 hex digits, because BigInteger drops leading zeros that MD5 output can
        // have.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
    }

    private String cdnUrl() {
        return "127.0.0.1:" + server.getAddress().getPort() + "/patch.zip";
    }

    private void patch(String cdnUrl, String md5) {
        GooglePatcher.getAPKExpansionFiles("Loading", "Unpacking", cdnUrl, md5, body.length);
    }

    private void assertUnpackedAndEntered() throws Exception {
        waitFor(ENTER);
        String dir = GooglePatcher.getUnZipFilePath();
        assertEquals("town", new String(Files.readAllBytes(Paths.get(dir, "maps", "town.dat"))));
        assertEquals("level=1", new String(Files.readAllBytes(Paths.get(dir, "config.txt"))));
        assertTrue(GooglePatcher.getTagFileExist());
        assertTrue(new File(GooglePatcher.getPatchFilePath()).isFile());
        // The unpacked patch file stays, while the path from getPatchFileZipPath is expected to be
        // gone.
        assertFalse(new File(GooglePatcher.getPatchFileZipPath()).exists());
        assertFalse(printed().contains("ShowMsgDialog"));
    }

    @Test
    public void downloadsChecksUnpacksAndEnters() throws Exception {
        patch(cdnUrl(), md5());
        assertUnpackedAndEntered();
        // One request with no Range header means the patcher fetched the file in a single part.
        assertEquals(1, requests.size());
    }

    @Test
    public void alreadyUnpackedEntersAtOnce() throws Exception {
        // With the patch file and the tag folder already in place, entering happens during the
        // call, with no server request.
        JavaTools.createDirectory(GooglePatcher.getExpPath());
        Files.write(Paths.get(GooglePatcher.getPatchFilePath()), body);
        JavaTools.createDirectory(GooglePatcher.getTagFilePath());
        patch(cdnUrl(), md5());
        assertTrue(printed().contains(ENTER));
        assertTrue(requests.isEmpty());
    }

    @Test
    public void noUrlOrFailedDownloadGivesOne() throws Exception {
        patch("", md5());
        waitFor("[cocos2dcpp]GooglePatcher.ShowMsgDialog(1)");
        assertTrue(requests.isEmpty());

        forgetPrinted();
        // Clearing the queue first makes every request answer 404.
        statuses.clear();
        statuses.add(404);
        patch(cdnUrl(), md5());
        waitFor("[cocos2dcpp]GooglePatcher.ShowMsgDialog(1)");
        assertFalse(new File(GooglePatcher.getPatchFilePath()).exists());
        assertFalse(printed().contains(ENTER));
    }

    @Test
    public void wrongMd5GivesTwo() throws Exception {
        patch(cdnUrl(), "00000000000000000000000000000000");
        waitFor("[cocos2dcpp]GooglePatcher.ShowMsgDialog(2)");
        assertFalse(printed().contains(ENTER));
    }

    @Test
    public void notAZipGivesZeroThenDownloadsAgain() throws Exception {
        // The digest is taken of this body, so the check passes and the failure comes from
        // unpacking. The queue is then [200, 404], so the download after the unzip error gets 404.
        body = "not a zip".getBytes();
        statuses.add(404);
        patch(cdnUrl(), md5());
        waitFor("[cocos2dcpp]GooglePatcher.ShowMsgDialog(0)");
        waitFor("[cocos2dcpp]GooglePatcher.ShowMsgDialog(1)");
        assertFalse(((ProgressDialog) ReflectionHelpers.getStaticField(GooglePatcher.class, "unzipDialog")).isShowing());
        assertEquals(2, requests.size());
        assertFalse(printed().contains(ENTER));
    }

    @Test
    public void asyncDownloaderGoesOnIntoTheSameFlow() throws Exception {
        // Set by reflection, because this test starts the download without getAPKExpansionFiles.
        ReflectionHelpers.setStaticField(GooglePatcher.class, "m_cdn_md5", md5());
        JavaTools.createDirectory(GooglePatcher.getExpPath());
        new GooglePatcher.DownloadFileAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://" + cdnUrl());
        assertUnpackedAndEntered();
    }

    @Test
    public void downloadInPartsOverRange() throws Exception {
        ReflectionHelpers.setStaticField(GooglePatcher.class, "m_cdn_md5", md5());
        JavaTools.createDirectory(GooglePatcher.getExpPath());
        GooglePatcher.ShowProgressBar();
        DownloadUtils.download("http://" + cdnUrl(), GooglePatcher.getObbFileName() + ".obb", GooglePatcher.getExpPath(), 3, body.length);
        assertUnpackedAndEntered();
        // The same ceiling split as BatchDownloadFile: for a 300-byte body, part is 100 and the
        // ranges are 0-99, 100-199 and 200-299.
        int part = (body.length + 2) / 3;
        // Compared as a set because the parts run at once in any order. The size check below rules
        // out repeats: one plain request plus three ranges.
        assertEquals(new HashSet<String>(Arrays.asList("", "bytes=0-" + (part - 1), "bytes=" + part + "-" + (2 * part - 1),
                "bytes=" + 2 * part + "-" + (body.length - 1))), new HashSet<String>(requests));
        assertEquals(4, requests.size());
    }
}
