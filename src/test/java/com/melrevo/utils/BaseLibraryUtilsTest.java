/*
 * Exercises file and preference helpers on a real temp folder and Robolectric's application:
 * parseInt on text with and without a number, unzipping, copying and deleting a game directory,
 * refusing a file that is not a zip, and values kept in prefs across calls.
 */
package com.melrevo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrevo.net.HttpCollectSP;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseLibraryUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parseIntGivesZeroForTextWithoutANumber() {
        // CarrierType and VersionUtils skip a code or version that parses to 0
        assertEquals(46001, BaseUtils.parseInt("46001"));
        // A trailing newline still parses as 105, but 1.0.5 is not an integer and gives 0, as
        // empty text and null do.
        assertEquals(105, BaseUtils.parseInt("105\n"));
        assertEquals(0, BaseUtils.parseInt("1.0.5"));
        assertEquals(0, BaseUtils.parseInt(""));
        assertEquals(0, BaseUtils.parseInt(null));
    }

    @Test
    public void unzipsCopiesAndDeletesRealFiles() throws Exception {
        File zip = tmp.newFile("101_main_3.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A directory entry comes first, then a file inside it, so both entry kinds must be
            // handled in that order.
            out.putNextEntry(new ZipEntry("assets/"));
            out.putNextEntry(new ZipEntry("assets/config.txt"));
            out.write("game#101#1.0.3".getBytes());
            out.putNextEntry(new ZipEntry("lib/libgame.so"));
            out.write(new byte[] {1, 2, 3});
        }
        File gameDir = new File(tmp.getRoot(), "game/101");
        // gameDir does not exist yet, so unzipFolder has to create it along with its subfolders.
        assertTrue(FileUtils.unzipFolder(zip, gameDir));
        assertEquals("game#101#1.0.3", BaseUtils.convertStreamToString(
                new FileInputStream(new File(gameDir, "assets/config.txt"))));

        File loadLib = new File(tmp.getRoot(), "load/3/libgame.so");
        // load/3 does not exist either, so copyFile must create the parent directories before
        // writing.
        assertTrue(FileUtils.copyFile(new File(gameDir, "lib/libgame.so"), loadLib));
        assertArrayEquals(new byte[] {1, 2, 3}, BaseUtils.fileToBytes(loadLib));
        // copyToFile writes a stream into a file and answers true on success.
        assertTrue(FileUtils.copyToFile(new ByteArrayInputStream(new byte[] {4}), new File(gameDir, "assets.zip")));

        // gameDir now holds subdirectories and files, so deleteDirectory must remove them all
        // before the folder itself.
        FileUtils.deleteDirectory(gameDir);
        assertFalse(gameDir.exists());
        File page = tmp.newFile("error.html");
        FileUtils.copyToFile(new ByteArrayInputStream("<html>".getBytes()), page);
        // An HTML page is not a zip; unzipFolder answers false instead of throwing.
        assertFalse(FileUtils.unzipFolder(page, gameDir));
    }

    @Test
    public void prefsKeepValuesAcrossCalls() {
        // BasePrefsUtils needs a context before HttpCollectSP or any prefs call can read or write.
        BasePrefsUtils.getInstance().init(RuntimeEnvironment.getApplication());
        HttpCollectSP.append("a#500");
        HttpCollectSP.append("b#404");
        // Entries are joined by $ in append order; remove clears the key, so get then answers
        // null.
        assertEquals("a#500$b#404", HttpCollectSP.get());
        HttpCollectSP.remove();
        assertNull(HttpCollectSP.get());

        BasePrefsUtils prefs = BasePrefsUtils.getInstance();
        prefs.saveInt("101main_update_version", 3);
        prefs.saveBoolean("first_launch", true);
        // The defaults 0 and false would show if the saved values were lost.
        assertEquals(3, prefs.getInt("101main_update_version", 0));
        assertTrue(prefs.getBoolean("first_launch", false));
    }
}
