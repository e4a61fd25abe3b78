package com.cyletix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.ZGApp;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.ZenErrorCode;
import com.melrevo.database.DBManager;
import com.melrevo.utils.BaseUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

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
public class PatchUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameServer server;
    private ZGApp app;
    private File oldApk, newApk, patch;
    private volatile String result;

    private final IPlatformCallback callback = new IPlatformCallback() {
        @Override
        public void onFinished(String message) {
            result = message;
        }

        @Override
        public void onError(ZenErrorCode type, String message) {
            result = type + " " + message;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new GameServer(0);
        server.start();
        ReflectionHelpers.setStaticField(DBManager.class, "instance", null);
        app = ZGPlatform.getInstance().getApp();
        app.getBaseInfo().setReportHost(server.getHost());
        // The patch from the old APK to the new one, made by Debian's bsdiff
        oldApk = folder.newFile("old.apk");
        Files.write(oldApk.toPath(), "classes.dex v1, resources, manifest".getBytes());
        File expected = folder.newFile("expected.apk");
        Files.write(expected.toPath(), "classes.dex v2, resources, more resources, manifest".getBytes());
        patch = new File(folder.getRoot(), "apk.patch");
        new ProcessBuilder("bsdiff", oldApk.getPath(), expected.getPath(), patch.getPath()).inheritIO().start().waitFor();
        newApk = new File(folder.getRoot(), "new.apk");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        DBManager.getInstance(app).onDestory();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void mergedApkWithItsMd5IsReportedBuilt() throws Exception {
        byte[] expected = "classes.dex v2, resources, more resources, manifest".getBytes();
        PatchUtils.doPatch(oldApk.getPath(), newApk.getPath(), patch.getPath(), BaseUtils.md5Bytes(expected).toLowerCase(), callback);

        await(() -> result != null);
        assertEquals("合成新APK成功", result);
        assertEquals("classes.dex v2, resources, more resources, manifest", new String(Files.readAllBytes(newApk.toPath())));
        assertFalse(patch.exists());
    }

    @Test
    public void mergedApkWithAnotherMd5IsAnErrorAndReported() throws Exception {
        PatchUtils.doPatch(oldApk.getPath(), newApk.getPath(), patch.getPath(), BaseUtils.md5Bytes(new byte[0]), callback);

        await(() -> result != null && !server.reports.isEmpty());
        assertEquals("ERROR 新包MD5值不合法", result);
        assertEquals("eventId=3&subEventId=3017&bills=新包MD5值不合法", server.reports.get(0).get("zgBills"));
    }
}
