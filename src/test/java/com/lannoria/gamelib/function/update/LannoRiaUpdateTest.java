/*
 * Robolectric tests for LannoRiaUpdate.checkApkUpdate against a local GameServer stub, whose
 * update_type setting picks the case: 0 shows nothing, 1 a notify dialog, 2 a forced dialog, 3 a
 * silent download. setUp points the platform's host and report host at the stub, repeats the path,
 * toast and download setup, and makes the active network a connected mobile one. check() sets the
 * type, runs one update check and waits for two more server reports, then returns the latest
 * dialog. Tests then click through the dialogs, or wait on the download folder and on started
 * activities.
 */
package com.lannoria.gamelib.function.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannoria.common.view.ZenToast;
import com.lannoria.gamelib.R;
import com.lannoria.gamelib.basic.PathManager;
import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.ZenErrorCode;
import com.melrevo.download.ZGDownLoadUtils;
import com.melrevo.utils.PathUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LannoRiaUpdateTest {

    /**
     * An existing file from the build folder, served as the update APK; after the download its
     * bytes are compared with the downloaded copy.
     */
    private static final File APK = new File("target/resources.ap_");

    private GameServer server;
    private Activity activity;
    /**
     * Set by the callback's onFinished; tests read it to tell whether closing a dialog reported
     * completion.
     */
    private boolean closed;

    private final IPlatformCallback callback = new IPlatformCallback() {
        @Override
        public void onFinished(String message) {
            closed = true;
        }

        @Override
        public void onError(ZenErrorCode type, String message) {
        }
    };

    /**
     * A one-method interface, so await can take lambdas.
     */
    interface Condition {
        boolean holds();
    }

    /**
     * Polls up to 500 times with a 10 ms sleep (about five seconds), idling the main looper each
     * round so posted UI work runs. On timeout it returns without failing and leaves the check to
     * the assertions. The last idle runs anything posted after the condition became true.
     */
    private void await(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and getHost includes that port.
        server = new GameServer(0);
        server.start();
        // This is the package the update is for; the silent path checks downloaded files against
        // it.
        server.settings.addProperty("update_package", "com.lannoria.basic.game");
        ZGPlatform.getInstance().getApp().getBaseInfo().setHost(server.getHost());
        ZGPlatform.getInstance().getApp().getBaseInfo().setReportHost(server.getHost());
        Application app = RuntimeEnvironment.getApplication();
        // What the platform's start does, in this test's app folder
        PathUtils.getInstance().init(app);
        // Clears the cached download directory, so it is worked out again from the PathUtils just
        // set up for this test's app.
        ReflectionHelpers.setStaticField(com.lannoria.extfunction.update.PathManager.class, "sAppDownloadDir", null);
        ZenToast.init(app);
        ZGDownLoadUtils.initApp(app);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected mobile network, so the download path asks before
        // downloading, as failedDownloadShowsTheFailure shows.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private Dialog check(int updateType) throws InterruptedException {
        server.settings.addProperty("update_type", updateType);
        // The report count is read before the check, so the wait counts only this check's reports;
        // for example, with 4 reports already sent it waits for 6.
        final int reports = server.reports.size();
        LannoRiaUpdate.checkApkUpdate(activity, callback);
        // 3001 before the request, 3002 once the answer is dispatched
        await(() -> server.reports.size() >= reports + 2);
        // This is null when no dialog has been shown in the test, which is what types 0 and 3
        // assert.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void noUpdateShowsNothingAndKeepsTheDownloadDir() throws Exception {
        File dir = PathManager.getInstance().getDownloadDir();
        dir.mkdirs();

        // Type 0 must show no dialog; the sleep gives any late work time to run before the
        // download folder is checked.
        assertNull(check(0));
        Thread.sleep(100);
        assertTrue(dir.isDirectory());
    }

    @Test
    public void notifyDialogClosesWithTheCallback() throws Exception {
        Dialog dialog = check(1);

        assertEquals("新版本 1", ((TextView) dialog.findViewById(R.id.tv_announcement)).getText().toString());
        // Closing a notify dialog dismisses it and reports completion through the callback.
        dialog.findViewById(R.id.iv_finish).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(closed);
    }

    @Test
    public void forceDialogCloseAsksToExit() throws Exception {
        Dialog dialog = check(2);
        // For a forced update, the close button opens an exit confirmation instead and leaves the
        // update dialog up, with no completion reported.
        dialog.findViewById(R.id.iv_finish).performClick();

        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(closed);
        // Confirming the exit finishes the host activity.
        exit.findViewById(R.id.btn_exit_sure).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void silentUpdateDownloadsThenStartsTheInstaller() throws Exception {
        // The stub serves the file under /files/game.apk, which is the URL the download waits for
        // below.
        server.files.put("game.apk", APK);
        final String url = "http://" + server.getHost() + "/files/game.apk";

        assertNull(check(3));
        await(() -> ZGDownLoadUtils.getDownloadFile(url) != null);
        // The download lands in PathManager's download folder under the URL's file name.
        File apk = PathManager.getInstance().getDownloadFile("game.apk");
        assertArrayEquals(Files.readAllBytes(APK.toPath()), Files.readAllBytes(apk.toPath()));

        // the next check installs what the last one downloaded
        check(3);
        // The second silent check finds the finished download and hands it to the installer as an
        // ACTION_VIEW intent with the APK MIME type, started from the application context.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void downloadOfAnotherFileIsFetchedAgain() throws Exception {
        // pom.xml is served first, so the downloaded file is not an APK of the update's package.
        server.files.put("game.apk", new File("pom.xml"));
        final String url = "http://" + server.getHost() + "/files/game.apk";
        check(3);
        await(() -> ZGDownLoadUtils.getDownloadFile(url) != null);

        // the next check finds no APK of the update's package there and downloads the server's file again
        server.files.put("game.apk", APK);
        check(3);
        // The wait also checks the length, because getDownloadFile is already non-null from the
        // first download.
        await(() -> ZGDownLoadUtils.getDownloadFile(url) != null
                && new File(ZGDownLoadUtils.getDownloadFile(url)).length() == APK.length());
        assertArrayEquals(Files.readAllBytes(APK.toPath()), Files.readAllBytes(new File(ZGDownLoadUtils.getDownloadFile(url)).toPath()));
    }

    @Test
    public void failedDownloadShowsTheFailure() throws Exception {
        Dialog dialog = check(1);
        // In this test the server has no game.apk, so the download started by the update button
        // fails.
        dialog.findViewById(R.id.btn_update).performClick();
        // not on Wi-Fi: ask first, then download the file the server does not have
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("非Wifi状态是否下载", ((TextView) ask.findViewById(R.id.contentPanel)).getText().toString());
        // button2 is the choice that goes on with the download.
        ask.findViewById(R.id.button2).performClick();

        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cy_download_failed),
                ShadowToast.getTextOfLatestToast());
        // After the failure, both the update and close buttons are visible again.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_update).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_finish).getVisibility());
    }
}
