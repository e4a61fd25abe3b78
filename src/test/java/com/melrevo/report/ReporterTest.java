/*
 * Tests ReportConstant reporting against a local GameServer: an event sent online reaches the
 * server with its bills in zgBills, while events reported with no active network are stored in
 * DBManager and later sent as one batch. Stored bills of one event and sub id join with '|', and
 * separate events join with '@@@'. Each test gets a fresh server and a DBManager rebuilt for its
 * app, closed again afterwards. await idles the main looper until a condition holds or about ten
 * seconds pass.
 */
package com.melrevo.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lannoria.platform.ZGApp;
import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.ReportConstant;
import com.melrevo.database.DBManager;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {

    private GameServer server;
    private ZGApp app;

    @Before
    public void startServer() throws Exception {
        server = new GameServer(0);
        server.start();
        // DBManager keeps the first app it is given: give it this test's app
        ReflectionHelpers.setStaticField(DBManager.class, "instance", null);
        app = ZGPlatform.getInstance().getApp();
        app.getBaseInfo().setReportHost(server.getHost());
        app.getBaseInfo().setChannel("cc");
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Shuts the instance this test built; startServer clears the static field again before the
        // next test.
        DBManager.getInstance(app).onDestory();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // done is checked before each idle, so a condition already true returns at once; on
        // timeout it returns silently and the assertions that follow report the failure.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void eventReachesTheServerSigned() throws Exception {
        ReportConstant.reportData(ReportConstant.SDK_INIT, 0, "init");

        await(() -> server.reports.size() == 1);
        // zgBills joins eventId, subEventId and bills as query-style pairs in that order.
        assertEquals("eventId=5005&subEventId=0&bills=init", server.reports.get(0).get("zgBills"));
        assertEquals(app.getBaseInfo().getChannel(), server.reports.get(0).get("channel"));
    }

    @Test
    public void offlineReportsAreSentAsOneBatchWhenOnlineThenDeleted() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network, reportData stores the event instead of sending it.
        shadowOf(manager).setActiveNetworkInfo(null);
        ReportConstant.reportData(ReportConstant.START_APP, 1, "a");
        ReportConstant.reportData(ReportConstant.START_APP, 1, "b");
        ReportConstant.reportData(ReportConstant.LOGIN_ACTIVITY, 2, "c", false);
        // The two START_APP bills with sub id 1 share one row as a|b; the LOGIN_ACTIVITY event
        // follows after @@@.
        assertEquals("eventId=5001&subEventId=1&bills=a|b@@@eventId=5002&subEventId=2&bills=c",
                DBManager.getInstance(app).getAllData());

        shadowOf(manager).setActiveNetworkInfo(online);
        // The no-argument reportData sends what is stored; the wait ends once the stored rows are
        // gone.
        ReportConstant.reportData();
        await(() -> DBManager.getInstance(app).getAllData().isEmpty());
        // One report means all three bills went as a single batch, not one request each.
        assertEquals(1, server.reports.size());
        assertEquals("eventId=5001&subEventId=1&bills=a|b@@@eventId=5002&subEventId=2&bills=c",
                server.reports.get(0).get("zgBills"));
        assertEquals("", DBManager.getInstance(app).getAllData());
    }

    @Test
    public void rowsLeftByFailedSendsJoinTheNextEvent() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // a failed send keeps its bills as one more row of the event
        DBManager.getInstance(app).addData(ReportConstant.START_APP, 1, "a");
        DBManager.getInstance(app).addData(ReportConstant.START_APP, 1, "b");
        // With the network still off, c joins the same row after the two bills added directly.
        ReportConstant.reportData(ReportConstant.START_APP, 1, "c");
        assertEquals("eventId=5001&subEventId=1&bills=a|b|c", DBManager.getInstance(app).getAllData());
    }
}
