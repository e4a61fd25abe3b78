/*
 * Checks the customer-service screen CustomActivity and its extfunction variant. The screen has
 * three tabs bound to a ViewPager, a web page on the first tab, a list of the user's own feedback,
 * and a feedback form whose kind is picked with a spinner. Forms post to the upload host, which
 * setUp points at a local GameServer whose feedbacks list records each request. Posting runs off
 * the main thread, so tests poll with await while running the main looper. After a successful post
 * the screen returns to the first tab. Each form is a child fragment of FeedbackFragment at its
 * spinner position, and tests reach private fields such as picturePath by reflection.
 */
package com.lannoria.gamelib.function.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannoria.common.view.ZenToast;
import com.lannoria.gamelib.R;
import com.lannoria.gamelib.function.custom.fragment.FeedbackFragment;
import com.lannoria.gamelib.function.custom.fragment.MyFeedbackFragment;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.model.ZenBaseInfo;
import com.melrevo.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {

    private GameServer server;
    /**
     * Holds the controller of the opened activity so tearDown can take it through pause, stop and
     * destroy. It stays null when a test opens nothing.
     */
    private ActivityController<? extends FragmentActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = new GameServer(0);
        server.start();
        ZenBaseInfo baseInfo = ZGPlatform.getInstance().getApp().getBaseInfo();
        baseInfo.setUploadHost(server.getHost());
        baseInfo.setChannel("test.1");
        Application app = RuntimeEnvironment.getApplication();
        ZenToast.init(app);
        // The toast helper and the path helper used by the forms are set up with the application
        // before any screen opens.
        PathUtils.getInstance().init(app, app.getFilesDir());
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    private FragmentActivity open(Class<? extends FragmentActivity> type, Intent intent) {
        screen = Robolectric.buildActivity(type, intent).setup();
        return screen.get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 checks 10 ms apart, so about ten seconds, with posted main-looper work run
        // between checks. It returns without failing on timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Goes to the feedback tab, picks the spinner position and answers the form's view. */
    private static View form(FragmentActivity activity, int position) {
        // The second tab shows FeedbackFragment. Idling lets the spinner's selection handler swap
        // in the form at that position.
        activity.findViewById(R.id.ctv_nav_two).performClick();
        ((Spinner) activity.findViewById(R.id.sp_feedback_type)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof FeedbackFragment) {
                // Child fragments are kept in spinner order, and the chosen one must be the one
                // not hidden.
                Fragment form = page.getChildFragmentManager().getFragments().get(position);
                assertFalse(form.isHidden());
                return form.getView();
            }
        }
        throw new AssertionError("no feedback page");
    }

    private static void pickDate(View form) {
        form.findViewById(R.id.tv_data_select).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsAndPagerMoveTogether() {
        FragmentActivity activity = open(CustomActivity.class, null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        RadioButton one = (RadioButton) activity.findViewById(R.id.ctv_nav_one);
        RadioButton three = (RadioButton) activity.findViewById(R.id.ctv_nav_three);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(one.isChecked());

        three.performClick();
        // The third tab is pager item 2. Setting the pager back to 0 checks the first tab again,
        // so the binding works both ways.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(three.isChecked());
        assertFalse(one.isChecked());
        pager.setCurrentItem(0);
        assertTrue(one.isChecked());

        // the page is the system view inside the X5 stand-in
        WebView hotspot = (WebView) ((FrameLayout) ((FrameLayout) activity.findViewById(R.id.fl_web)).getChildAt(0)).getChildAt(0);
        // The first tab's page is loaded from the upload host's feedback path with a query string.
        assertTrue(shadowOf(hotspot).getLastLoadedUrl().startsWith("http://" + server.getHost() + "/wap/feedback/?"));
    }

    private static String myFeedbackPage(Fragment page) {
        // Same nesting as on the first tab: a wrapper inside fl_my_feedback whose first child is
        // the system web view.
        FrameLayout web = (FrameLayout) ((FrameLayout) page.getView().findViewById(R.id.fl_my_feedback)).getChildAt(0);
        return shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void myFeedbackPageShowsWhenMadeVisibleBeforeOrAfterItsView() {
        FragmentActivity activity = open(CustomActivity.class, null);
        FragmentManager fm = activity.getSupportFragmentManager();
        String url = "http://" + server.getHost() + "/wap/feedback/onlinebackV2?";
        // a pager makes its first page visible before the page has its view
        MyFeedbackFragment page = new MyFeedbackFragment();
        page.setUserVisibleHint(true);
        fm.beginTransaction().add(android.R.id.content, page).commitNow();
        // The URL must be loaded once the view is created, even though the visibility hint came
        // first.
        assertTrue(myFeedbackPage(page).startsWith(url));
        // and takes a page's view away and makes it again when it comes back
        fm.beginTransaction().detach(page).commitNow();
        // The hint turns false while detached and true again after reattaching, so the page must
        // load again into the new view.
        page.setUserVisibleHint(false);
        fm.beginTransaction().attach(page).commitNow();
        page.setUserVisibleHint(true);
        assertTrue(myFeedbackPage(page).startsWith(url));
    }

    @Test
    public void pickedPictureWithoutAPathLeavesTheFormAsItWas() {
        FragmentActivity activity = open(CustomActivity.class, null);
        // Position 3 is the bug report form, the same form the screenshot test uses.
        View form = form(activity, 3);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // one provider answers no row, the next a row without the path column
        for (int i = 0; i < 2; i++) {
            // Each cursor is set only after the result is delivered. The first pick therefore
            // finds no cursor for the URI, and the second gets one whose getColumnIndex returns -1
            // for every column.
            form.findViewById(R.id.iv_screen_shot).performClick();
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
                public boolean moveToFirst() { return true; }
                public int getColumnIndex(String column) { return -1; }
                public void close() { }
            });
        }
        Fragment bug = activity.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof FeedbackFragment).findFirst().get()
                .getChildFragmentManager().getFragments().get(3);
        // picturePath still being null shows that neither failed lookup was taken as a picture.
        assertEquals(null, ReflectionHelpers.getField(bug, "picturePath"));
    }

    @Test
    public void cheatReportIsPostedAndTheScreenReturnsToTheFirstTab() throws Exception {
        // The extfunction screen shows the same forms and adds its game id.
        FragmentActivity activity = open(com.lannoria.extfunction.custom.CustomActivity.class,
                new Intent().putExtra("lyGameId", "77"));
        // Position 1 is the cheat report form, and it needs a date and a session count.
        View form = form(activity, 1);
        pickDate(form);
        ((EditText) form.findViewById(R.id.edt_cheat_session)).setText("3");
        form.findViewById(R.id.btn_cheat_commit).performClick();

        // The pager returning to tab 0 marks that the post succeeded.
        await(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem() == 0);
        GameServer.Request posted = server.feedbacks.get(0);
        assertEquals("举报作弊", posted.param("type"));
        assertEquals("作弊场次:3", posted.param("extra"));
        // issueTime is the picked date exactly as the field shows it, down to minutes without
        // seconds.
        assertEquals(((TextView) form.findViewById(R.id.tv_data_select)).getText().toString(), posted.param("issueTime"));
        assertTrue(posted.param("issueTime").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // The cheat form sends an empty message. lyGameId comes from the extfunction screen's
        // intent.
        assertEquals("", posted.param("mess"));
        assertEquals("77", posted.param("lyGameId"));
        assertEquals("已收到您的反馈：举报作弊", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyRequiredFieldSendsNothing() throws Exception {
        FragmentActivity activity = open(CustomActivity.class, null);
        View form = form(activity, 4);
        // Position 4 is the comment form, committed with nothing typed. The sleep gives any
        // background post time to reach the server before checking that none did.
        form.findViewById(R.id.btn_comment_commit).performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.zg_commit_nomsg_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedbacks.isEmpty());
        // The pager stays on the feedback tab, index 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** A noisy picture: far above 50 KB at full quality, and still above it at quality 0 from about 1100 px. */
    private static File noise(File dir, int size) throws Exception {
        int[] pixels = new int[size * size];
        // The fixed seed makes the same picture on every run. Opaque random colours are what keep
        // the JPEG large.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        File picture = new File(dir, size + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return picture;
    }

    @Test
    public void screenshotIsUploadedWithinTheBound() throws Exception {
        FragmentActivity activity = open(CustomActivity.class, null);
        View form = form(activity, 3);
        pickDate(form);
        ((EditText) form.findViewById(R.id.edt_bug_describe)).setText("闪退");
        Fragment bug = activity.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof FeedbackFragment).findFirst().get()
                .getChildFragmentManager().getFragments().get(3);
        // A picture that can't be shrunk into the bound is reported and not sent.
        ReflectionHelpers.setField(bug, "picturePath", noise(activity.getFilesDir(), 1200).getPath());
        form.findViewById(R.id.btn_bug_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图片异常", ShadowToast.getTextOfLatestToast());

        // A 600 px picture is above 50 KB at full quality but can be compressed under it, so this
        // one is sent.
        File picture = noise(activity.getFilesDir(), 600);
        assertTrue(picture.length() > 50 * 1024);
        ReflectionHelpers.setField(bug, "picturePath", picture.getPath());
        form.findViewById(R.id.btn_bug_commit).performClick();

        await(() -> !server.feedbacks.isEmpty());
        assertEquals(1, server.feedbacks.size());
        GameServer.Request posted = server.feedbacks.get(0);
        assertEquals("Bug反馈", posted.param("type"));
        assertEquals("闪退", posted.param("mess"));
        // Exactly one request arrives, and its picture is between 1 byte and 50 KB.
        assertTrue(posted.file.length > 0 && posted.file.length <= 50 * 1024);
        await(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem() == 0);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
