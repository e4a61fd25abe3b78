/*
 * Handles stream-to-file copying, zip unpacking and recursive deletion. Each write goes through
 * writeToFile, which creates missing parent folders and copies in 8 KB chunks. The public copy and
 * unzip methods turn an IOException into a printed stack trace and a false result. deleteDirectory
 * is the only one that throws.
 */
package com.melrevo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    public static boolean copyFile(File src, File dst) {
        try {
            // A source that cannot be opened throws FileNotFoundException, which this catch also
            // handles.
            return copyToFile(new FileInputStream(src), dst);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the stream into the file, making its folders, and closes the stream.
     */
    public static boolean copyToFile(InputStream is, File file) {
        try {
            writeToFile(is, file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed whether the write worked or not. A failing close is only
            // printed and does not change the result.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unpacks every entry of the zip file under the folder; a file that is no zip gives false.
     */
    public static boolean unzipFolder(File zipFile, File folder) {
        // Try-with-resources closes the ZipFile even when an entry fails.
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // writeToFile makes the file's parent folders. An entry therefore unpacks even
                    // when its directory entry comes later or is absent.
                    try (InputStream is = zip.getInputStream(entry)) {
                        writeToFile(is, file);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            // The first failing entry stops the loop. Entries written before it stay on disk.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the directory with all it holds; a directory that does not exist is left as it is.
     */
    public static void deleteDirectory(File directory) throws IOException {
        if (!directory.exists()) {
            return;
        }
        // listFiles gives null for a plain file. A file passed in is then just deleted by the
        // final step.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Depth-first, so each subfolder is emptied before the delete call on it.
                    deleteDirectory(file);
                } else if (!file.delete()) {
                    throw new IOException("Unable to delete file: " + file);
                }
            }
        }
        if (!directory.delete()) {
            throw new IOException("Unable to delete directory: " + directory);
        }
    }

    private static void writeToFile(InputStream is, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Unable to create directory: " + parent);
        }
        // FileOutputStream replaces any existing content of the file.
        try (OutputStream os = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        }
    }
}
