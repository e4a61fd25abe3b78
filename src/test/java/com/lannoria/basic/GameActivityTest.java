/*
 * Robolectric tests for the Cocos2d-x game activity. Each test starts a stub GameServer on a free
 * port and points the platform's hosts at it. System.out is swapped for a buffer because the
 * game's library answers by printing lines. received then idles the main looper and scans that
 * buffer, so a test can check what the game got and in what order.
 */
package com.lannoria.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lannoria.common.utils.TimeStatistics;
import com.lannoria.gamelib.JNIDefine;
import com.lannoria.gamelib.PlatEX;
import com.lannoria.gamelib.basic.PathManager;
import com.lannoria.platform.LannoRiaPlatformJNI;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.DevDefine;
import com.lannoria.platform.model.ZenBaseInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.GameServer;

/** The Cocos2d-x game's start: the activity, the launcher's choice, and what the game's library receives. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private GameServer server;
    private PrintStream out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which getHost then reports.
        server = new GameServer(0);
        server.start();
        ZenBaseInfo baseInfo = ZGPlatform.getInstance().getApp().getBaseInfo();
        baseInfo.setHost(server.getHost());
        baseInfo.setReportHost(server.getHost());
        // A static field is reset so a user left by an earlier test in the same process does not
        // carry over.
        DevDefine.mUserJson = null;
        // The game's libraries are installed where the APK's native libraries go.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                new File("target/cocos-game/lib").getAbsolutePath();
        out = System.out;
        // Autoflush makes each printed line appear in the buffer at once, so the scan in received
        // can see it.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void stop() throws Exception {
        System.setOut(out);
        // Replays the captured output into the real console after it is restored, so test logs
        // still show it.
        out.print(printed);
        server.stop();
    }

    private ActivityController<GameActivity> launch(Intent intent) {
        // setup runs the create, start and resume steps. Game id 1002 is the one the assertions
        // below expect.
        return Robolectric.buildActivity(GameActivity.class, intent.putExtra("game_id", 1002)).setup();
    }

    /** Runs the main looper until the game's library has printed a line starting so, and answers it. */
    private String received(String start) throws Exception {
        // It waits up to 1000 rounds of idling plus 10 ms, so about ten seconds. Each round
        // rescans the whole output, so a matching line printed earlier is found too.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String line : printed.toString().split("\n")) {
                if (line.startsWith(start)) {
                    return line;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the game received no " + start + " in: " + printed);
    }

    @Test
    public void gameStartsTheShippedVersionAndReceivesTheLogin() throws Exception {
        GameActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)).get();

        File assets = PathManager.getInstance().getGameAssets(1002);
        assertEquals("game: assets " + assets.getAbsolutePath() + " loaded", received("game: assets "));
        // The base info holds the version read during launch, which is 103 here.
        assertEquals(103, ZGPlatform.getInstance().getApp().getBaseInfo().getGameVersion());
        assertEquals(activity.getGLSurfaceView(), PlatEX.glSurfaceView);

        // The game asks to log in (its newLogin action).
        LannoRiaPlatformJNI.action(JNIDefine.NEW_LOGIN, "");
        String login = received("game: onLoginBack ");
        assertTrue(login, login.startsWith("game: onLoginBack 1 "));
        // The text after "1 " is the user JSON, and its hostGameId must be the launched game's id.
        assertEquals(1002, new JSONObject(login.substring("game: onLoginBack 1 ".length())).getInt("hostGameId"));
    }

    @Test
    public void launcherErrorLeavesTheEngineUninitialised() throws Exception {
        // An APK that carries no game assets.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = new File("target/no-assets.apk").getAbsolutePath();
        // Records the log length first, so the checks only look at entries added by this launch.
        int times = TimeStatistics.getAllUseTime().length();

        GameActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)).get();
        // Waits up to 500 rounds, about five seconds, for the launcher error entry.
        for (int i = 0; i < 500 && !TimeStatistics.getAllUseTime().substring(times).contains("#GameLauncherError:"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(TimeStatistics.getAllUseTime().substring(times).contains("#GameLauncherError:"));
        // No surface view and no assets line means the engine never started.
        assertNull(activity.getGLSurfaceView());
        assertFalse(printed.toString().contains("game: assets"));
    }

    @Test
    public void viewIntentReachesTheGameAsEvent123() throws Exception {
        ActivityController<GameActivity> game = launch(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
        // Waits until the game is loaded before sending the link.
        received("game: assets ");

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("lannoria://game?from=web"));
        // Confirms that the manifest routes this VIEW link to GameActivity.
        assertEquals(GameActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        game.newIntent(view);
        shadowOf(Looper.getMainLooper()).idle();
        // Before the game's init the link is held, so no event has reached it yet.
        assertFalse(printed.toString().contains("game: onEvent 123"));

        // The game has initialised: its onGameInit action lets the held link through.
        LannoRiaPlatformJNI.action(JNIDefine.ON_GAME_INIT, "");
        assertEquals("game: onEvent 123 lannoria://game?from=web", received("game: onEvent 123 "));
    }
}
