/*
 * Checks ModuleAgent's handling of sub-game modules inside a running GameActivity for game 1002.
 * It does this by watching what the game's native library prints to standard out. Lines look like
 * "game: onEvent <code> <json>" and "game: assets <path> loaded". received() waits for such a line
 * while running the main looper, then clears the buffer so the next wait sees only newer output. A
 * local GameServer serves as both the download and the report host, and serves the module zips put
 * in its files map. The tests cover a launch from a zip, a delta update, a silent update picked up
 * at the next launch, and a recorded update whose files are absent.
 */
package com.lannoria.gamelib.cocos2dxplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.lannoria.basic.GameActivity;
import com.lannoria.gamelib.PlatEX;
import com.lannoria.gamelib.basic.PathManager;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.model.ZenBaseInfo;
import com.lannoria.platform.model.ZenUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.plugin.common.FileManager;
import org.cocos2dx.plugin.model.GameModule;
import org.cocos2dx.plugin.task.CleanTask;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.GameServer;

/** The Cocos2d-x game's sub-game modules: what the game's library receives from ModuleAgent and Cocos2dEngine. */
@RunWith(RobolectricTestRunner.class)
public class ModuleAgentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameServer server;
    private GameActivity game;
    /**
     * out holds the real System.out while printed gathers everything printed during a test. stop()
     * restores the stream and replays whatever received() has not already echoed.
     */
    private PrintStream out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /** What the game's library printed up to the line received() answered last */
    private String seen;

    @Before
    public void start() throws Exception {
        server = new GameServer(0);
        server.start();
        ZenBaseInfo baseInfo = ZGPlatform.getInstance().getApp().getBaseInfo();
        baseInfo.setHost(server.getHost());
        baseInfo.setReportHost(server.getHost());
        // The activity set up below relies on the library built into this folder, so the build
        // must place it there before the tests run.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                new File("target/cocos-game/lib").getAbsolutePath();
        out = System.out;
        // Autoflush sends each println straight to the buffer. The stream must be swapped before
        // the activity is built so its first output is caught.
        System.setOut(new PrintStream(printed, true));
        game = Robolectric.buildActivity(GameActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GameActivity.class).putExtra("game_id", 1002)).setup().get();
        // Waits for the game's startup assets line, which also clears that output before the first
        // step.
        received("game: assets ");
        // The player is logged in
        ZenUserInfo user = new ZenUserInfo();
        // A logged-in user is in place before any module call.
        user.setUserId("1001");
        ZGPlatform.getInstance().getApp().setUserInfo(user);
    }

    @After
    public void stop() throws Exception {
        System.setOut(out);
        out.print(printed);
        server.stop();
    }

    /** Runs the main looper until the game's library has printed a line starting so, and answers it. */
    private String received(String start) throws Exception {
        // Up to 1000 rounds of 10 ms, about ten seconds. Each round runs the main looper, then
        // scans the lines from the end, so the newest matching line is returned.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String[] lines = printed.toString().split("\n");
            for (int line = lines.length - 1; line >= 0; line--) {
                if (lines[line].startsWith(start)) {
                    // Everything printed so far, including lines before the match, goes into seen,
                    // and the buffer is emptied. A later call therefore matches only newer output,
                    // and earlier lines can be checked only through seen.
                    seen = printed.toString();
                    out.print(seen);
                    printed.reset();
                    return lines[line];
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the game received no " + start + " in: " + printed);
    }

    private JSONObject event(String start) throws Exception {
        // Cuts the prefix off the matched line and parses the rest as JSON. The prefix therefore
        // includes the trailing space before the JSON.
        return new JSONObject(received(start).substring(start.length()));
    }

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

    private File bsdiff(String from, String to) throws Exception {
        File old = folder.newFile(), updated = folder.newFile(), patch = folder.newFile();
        Files.write(old.toPath(), from.getBytes());
        Files.write(updated.toPath(), to.getBytes());
        // Writes both texts to temporary files and runs bsdiff on them, waiting until the patch is
        // written. The tool must be on the path.
        new ProcessBuilder("bsdiff", old.getPath(), updated.getPath(), patch.getPath()).inheritIO().start().waitFor();
        return patch;
    }

    private GameModule module(String json) {
        // The tests write JSON with unquoted names and single-quoted values, which Gson's fromJson
        // accepts because it parses leniently.
        return new Gson().fromJson(json, GameModule.class);
    }

    private String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /** The game launches its module 7 "fish" 1.0.1 from the module's zip. */
    private GameModule launchFish() throws Exception {
        // The download URL names a file the server does not hold, so the launch can only succeed
        // from the zip set on the module below.
        GameModule fish = module("{gameId:7,moduleName:fish,moduleVersion:101,downloadUrl:'http://" + server.getHost()
                + "/files/none.zip'}");
        fish.setModuleZip(zip("libgame.so", "lib 1.0.1", "fish/Config.txt", "fish#1.0.1",
                "fish/main.lua", "print('fish 1.0.1')"));
        ModuleAgent.getInstance().launch(game, fish, null);
        // Event 1101 carries the launched module's version: 101 for 1.0.1.
        assertEquals(101, event("game: onEvent 1101 ").getInt("moduleVersion"));
        return fish;
    }

    @Test
    public void moduleLaunchedFromItsZipIsUpdatedByADeltaPatchAndStarted() throws Exception {
        GameModule fish = launchFish();

        // The delta package holds a patch for the library and one patch per asset file under
        // assets.patch. Each patch turns the 1.0.1 text into the 1.0.2 text.
        server.files.put("7_fish_102.zip", zip("lib.patch", bsdiff("lib 1.0.1", "lib 1.0.2"),
                "assets.patch/Config.txt", bsdiff("fish#1.0.1", "fish#1.0.2"),
                "assets.patch/main.lua", bsdiff("print('fish 1.0.1')", "print('fish 1.0.2 with sharks')")));
        GameModule update = module("{gameId:7,moduleName:fish,moduleVersion:102,downloadUrl:'http://" + server.getHost()
                + "/files/7_fish_102.zip',deltaPatch:true,updateType:force}");
        ModuleAgent.getInstance().update(game, fish, update, null);
        assertEquals(102, event("game: onEvent 1101 ").getInt("moduleVersion"));
        // The 1102 progress events come before the final 1101, so they are found in seen rather
        // than in the emptied buffer. One of them reports progress 100.
        assertTrue(seen, seen.contains("game: onEvent 1102 ") && seen.contains("\"progress\":100}"));

        ModuleAgent.getInstance().startModule(game, update, null);
        // The module is started twice. After the 1104 event is matched, no further 1104 may be
        // printed.
        ModuleAgent.getInstance().startModule(game, update, null);
        JSONObject started = event("game: onEvent 1104 ");
        assertFalse(printed.toString().contains("1104"));
        // The 1104 event gives the module's assets folder and library path. Reading them proves
        // the patches were applied.
        assertEquals("print('fish 1.0.2 with sharks')", read(new File(started.getString("assetsPath"), "main.lua")));
        assertEquals("lib 1.0.2", read(new File(started.getString("libPath"))));

        // The game switches its engine to the module's files and back
        PlatEX.sGameEngine.startGameModule(game, 7, "fish");
        assertEquals("game: assets " + started.getString("assetsPath") + " loaded", received("game: assets "));
        PlatEX.sGameEngine.exitGameModule(game);
        assertEquals("game: assets " + PathManager.getInstance().getGameAssets(1002) + " loaded", received("game: assets "));

        // The module's cleaner drops the patches and the previous version's library
        new CleanTask().execute("7", "fish");
        for (int i = 0; i < 500 && VersionUtils.getPreviousVersion(7, "fish") != 0; i++) {
            Thread.sleep(10);
        }
        // The 1.0.1 library is gone while the started 1.0.2 library stays.
        assertFalse(FileManager.getInstance().getLoadLib(7, "fish", 101).exists());
        assertTrue(new File(started.getString("libPath")).exists());
    }

    @Test
    public void silentUpdateIsInstalledForTheNextLaunch() throws Exception {
        GameModule fish = launchFish();

        // A full package rather than a delta: a new library and a config under the module's
        // folder.
        server.files.put("7_fish_102.zip", zip("libgame.so", "lib 1.0.2", "fish/Config.txt", "fish#1.0.2"));
        ModuleAgent.getInstance().update(game, fish, module("{gameId:7,moduleName:fish,moduleVersion:102,downloadUrl:'http://"
                + server.getHost() + "/files/7_fish_102.zip',updateType:silent}"), null);
        // The silent update only has to record 102 as the update version here. The next launch,
        // still asking for 101, must then come up at 102.
        for (int i = 0; i < 500 && VersionUtils.getUpdateVersion(7, "fish") != 102; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ModuleAgent.getInstance().launch(game, module("{gameId:7,moduleName:fish,moduleVersion:101}"), null);
        assertEquals(102, event("game: onEvent 1101 ").getInt("moduleVersion"));
    }

    @Test
    public void recordedUpdateWithoutItsFilesKeepsTheLiveAssets() throws Exception {
        launchFish();
        // Records an update to 102 with no files for it. The launch must keep the installed 1.0.1
        // and leave its config untouched.
        VersionUtils.saveUpdateVersion(7, "fish", 102);

        ModuleAgent.getInstance().launch(game, module("{gameId:7,moduleName:fish,moduleVersion:101}"), null);
        assertEquals(101, event("game: onEvent 1101 ").getInt("moduleVersion"));
        assertEquals("fish#1.0.1", read(FileManager.getInstance().getGameConfig(7, "fish")));
    }
}
