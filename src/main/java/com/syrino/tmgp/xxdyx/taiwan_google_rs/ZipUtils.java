/*
 * Unpacks a zip archive into a folder, copying each file entry's stream to disk in 64 KiB chunks.
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    /**
     * Unpacks every entry of the zip file, folders included, under destDir. A file that isn't a
     * zip throws a ZipException.
     */
    public static void decompress(String zipPath, String destDir) throws Exception {
        try (ZipFile zip = new ZipFile(zipPath)) {
            byte[] buffer = new byte[64 * 1024];
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                // Entry names keep their folders, so "maps/town.dat" lands in
                // destDir/maps/town.dat.
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Made here as well, because an archive may list a file without a separate entry
                // for its folder.
                file.getParentFile().mkdirs();
                // FileOutputStream truncates an existing file, so content from an earlier unpack
                // is replaced, not mixed in.
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
