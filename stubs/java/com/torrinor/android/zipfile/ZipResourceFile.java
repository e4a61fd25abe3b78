/*
 * Stand-in for com.torrinor.android.zipfile.ZipResourceFile, a renamed copy of Google's APK expansion zip
 * library (not served by any package registry): the entries of one or more zip files (an APK, a game's assets
 * zip) read through java.util.zip.
 */
package com.torrinor.android.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

    private final ZipFile[] zipFiles;

    public ZipResourceFile(String[] zipFileNames) throws IOException {
        zipFiles = new ZipFile[zipFileNames.length];
        for (int i = 0; i < zipFileNames.length; i++) {
            zipFiles[i] = new ZipFile(zipFileNames[i]);
        }
    }

    /**
     * The entry at assetPath (e.g. "assets/Config.txt") from the last file that has it, or null when none has it.
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        for (int i = zipFiles.length - 1; i >= 0; i--) {
            ZipEntry entry = zipFiles[i].getEntry(assetPath);
            if (entry != null) {
                return zipFiles[i].getInputStream(entry);
            }
        }
        return null;
    }
}
