/*
 * Checks that GameInstaller puts a full update of game 9 in place, and that GameLauncher and
 * GameCleaner then work from the installed files. setUp lays out version 1.0.0 (code 100) as the
 * loaded assets zip and library through PathManager, which all three classes read. Installing runs
 * off the test thread, so its result is polled while the main looper runs. Versions are read back
 * through VersionUtils, which keeps the update and previous versions for each game.
 */
package com.lannoria.gamelib.cocos2dxplugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lannoria.gamelib.basic.PathManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.plugin.common.FileManager;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameInstallerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final PathManager pm = PathManager.getInstance();
    private volatile String result;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileManager.getInstance().setContext(app);
        // Game 9 at 1.0.0: its assets zip and its library
        Files.copy(zip("assets/Config.txt", "game#1.0.0").toPath(), pm.getGameAssets(9).toPath());
        // Library paths are keyed by game id and version code, here 100 for 1.0.0.
        Files.write(pm.getGameLib(9, 100).toPath(), "lib 1.0.0".getBytes());
        pm.setLoadLib(pm.getGameLib(9, 100));
        pm.setLoadAssets(pm.getGameAssets(9));
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Takes pairs of entry name and content. A content that is a File has its bytes copied, so a
     * zip can hold another zip. An odd number of arguments fails on the last name.
     */
    private File zip(Object... entries) throws Exception {
        File zip = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                out.write(entries[i + 1] instanceof File ? Files.readAllBytes(((File) entries[i + 1]).toPath())
                        : ((String) entries[i + 1]).getBytes());
            }
        }
        return zip;
    }

    /** The complete 1.0.2 package installed over 1.0.0 */
    private void installFullUpdate() throws Exception {
        // The full package holds an assets.zip entry, itself the new assets zip, and a libgame.so
        // entry holding the new library.
        File update = zip("assets.zip", zip("assets/Config.txt", "game#1.0.2"), "libgame.so", "lib 1.0.2");
        // The arguments are the game id, the current version 100, the target version 102 and the
        // package. onError reports the CheckGameStatus name, so a failed install shows which
        // status it reached.
        new GameInstaller(9, 100, 102, update).install(false, new GameInstaller.InstallCallback() {
            @Override
            public void onFinish() {
                result = "installed";
            }

            @Override
            public void onError(CheckGameStatus status) {
                result = status.name();
            }
        });
        // result is volatile because the callback runs on a thread other than the polling one.
        await(() -> result != null);
        assertEquals("installed", result);
    }

    @Test
    public void fullUpdateIsPickedByTheLauncherOnTheNextStart() throws Exception {
        installFullUpdate();

        // check() is asserted without waiting, so here it finishes at once. It switches
        // PathManager's loaded library and assets to version 102.
        new GameLauncher(RuntimeEnvironment.getApplication(), 9, new GameLauncher.LaunchCallback() {
            @Override
            public void onFinish(int gameId, int version) {
                result = "launched " + version;
            }

            @Override
            public void onError(int gameId, String msg) {
                result = msg;
            }
        }).check();
        assertEquals("launched 102", result);
        assertEquals("lib 1.0.2", new String(Files.readAllBytes(pm.getLoadLib().toPath())));
        assertEquals(102, VersionUtils.getExternalVersion(pm.getLoadAssets()));
    }

    @Test
    public void cleanerLeavesOnlyTheCurrentVersion() throws Exception {
        installFullUpdate();
        // The patch folder is looked up before cleaning so that its removal can be checked
        // afterwards.
        File patches = FileManager.getInstance().getPatchDir(9);

        new GameCleaner(9).clean();
        // The recorded update version is cleared at once, while the previous version is cleared
        // only after its folders are removed, hence the wait.
        assertEquals(0, VersionUtils.getUpdateVersion(9));
        // The previous version is forgotten once its folders are gone
        await(() -> VersionUtils.getPreviousVersion(9) == 0);
        assertFalse(patches.exists());
        // The library's grandparent folder holds one entry per kept version, so only 102 may
        // remain.
        assertArrayEquals(new String[]{"102"}, pm.getGameLib(9, 102).getParentFile().getParentFile().list());
    }
}
