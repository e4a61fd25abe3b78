/*
 * Checks the DO_PATCH action, which applies a bsdiff patch to an old APK, writes the new APK and
 * compares its MD5 with the one given. The outcome reaches the game through the engine's
 * engineOnEvent, captured here by a proxy. The merge finishes off the test thread, so the tests
 * poll the result field while running the main looper. A failed MD5 check is also reported to the
 * report host, which setUp points at a local GameServer so its reports can be read back.
 */
package com.lannoria.gamelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannoria.platform.ZGApp;
import com.lannoria.platform.ZGPlatform;
import com.melrevo.database.DBManager;
import com.melrevo.utils.BaseUtils;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DoPatchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameServer server;
    private ZGApp app;
    private File oldApk, newApk, patch;
    /** The game's ON_PATCH event */
    private volatile String result;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, and getHost then gives the address to use.
        server = new GameServer(0);
        server.start();
        // Clearing DBManager's singleton makes each test open its database afresh. tearDown closes
        // it again through onDestory.
        ReflectionHelpers.setStaticField(DBManager.class, "instance", null);
        app = ZGPlatform.getInstance().getApp();
        app.getBaseInfo().setReportHost(server.getHost());
        // The patch from the old APK to the new one, made by Debian's bsdiff
        oldApk = folder.newFile("old.apk");
        Files.write(oldApk.toPath(), "classes.dex v1, resources, manifest".getBytes());
        File expected = folder.newFile("expected.apk");
        Files.write(expected.toPath(), "classes.dex v2, resources, more resources, manifest".getBytes());
        patch = new File(folder.getRoot(), "apk.patch");
        // The bsdiff tool must be on the path. waitFor blocks until the patch file has been
        // written.
        new ProcessBuilder("bsdiff", oldApk.getPath(), expected.getPath(), patch.getPath()).inheritIO().start().waitFor();
        newApk = new File(folder.getRoot(), "new.apk");
        // The proxy records the first two arguments of engineOnEvent as "code data" and returns
        // null for every method it receives.
        PlatEX.sGameEngine = (IGameEngine) Proxy.newProxyInstance(IGameEngine.class.getClassLoader(),
                new Class<?>[]{IGameEngine.class}, (proxy, method, args) -> {
                    if (method.getName().equals("engineOnEvent")) {
                        result = args[0] + " " + args[1];
                    }
                    return null;
                });
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        DBManager.getInstance(app).onDestory();
    }

    /**
     * Checks up to 1000 times, 10 ms apart, so about ten seconds, and runs any posted main-looper
     * work between checks. On timeout it returns without failing and leaves that to the assertions
     * that follow.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The game's action dopatch */
    private void dopatch(String md5) throws Exception {
        // Builds the JSON the game sends for DO_PATCH: the old APK, the output path, the patch and
        // the expected MD5.
        PlatEX.action(null, JNIDefine.DO_PATCH, new JSONObject().put("oldApk", oldApk.getPath())
                .put("newApk", newApk.getPath()).put("patch", patch.getPath()).put("md5", md5).toString());
    }

    @Test
    public void mergedApkWithItsMd5IsReportedBuilt() throws Exception {
        byte[] expected = "classes.dex v2, resources, more resources, manifest".getBytes();
        // The hash is lowercased here, and this case succeeds, so a lowercase MD5 is accepted.
        dopatch(BaseUtils.md5Bytes(expected).toLowerCase());

        await(() -> result != null);
        assertEquals("153 {\"code\":1,\"data\":\"合成新APK成功\"}", result);
        assertEquals("classes.dex v2, resources, more resources, manifest", new String(Files.readAllBytes(newApk.toPath())));
        // After a successful merge the patch file is deleted.
        assertFalse(patch.exists());
    }

    @Test
    public void mergedApkWithAnotherMd5IsAnErrorAndReported() throws Exception {
        // The MD5 of no bytes cannot match the merged file, so the merge is rejected.
        dopatch(BaseUtils.md5Bytes(new byte[0]));

        // The server's report can arrive after the game's event, so the wait covers both.
        await(() -> result != null && !server.reports.isEmpty());
        assertEquals("153 {\"code\":0,\"data\":\"新包MD5值不合法\"}", result);
        // The report's zgBills field carries the same message text as the game event.
        assertEquals("eventId=3&subEventId=3017&bills=新包MD5值不合法", server.reports.get(0).get("zgBills"));
    }
}
