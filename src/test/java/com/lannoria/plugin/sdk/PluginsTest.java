/*
 * Tests the plug-in wrappers here under Robolectric, with the platform's application as context:
 * the share picker, analytics events sent to each configured plug-in, location fixes, and
 * ThirdSdkDispatcher calling a plug-in by name through reflection. Answers come as an
 * IPluginCallback status with a JSON contract string, as LocationInfo objects passed to a
 * LocationListener, or as the event lists the analytics plug-in classes keep.
 */
package com.lannoria.plugin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.widget.GridView;

import com.lannoria.platform.ZGPlatform;
import com.lannoria.platform.define.ZenErrorCode;
import com.lannoria.plugin.model.location.LocationInfo;
import com.lannoria.plugin.model.share.ZenShareInfo;
import com.lannoria.zgsdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    private Application app = ZGPlatform.getInstance().getApp();

    @Test
    public void sharePickerSendsTheChosenTargetToThePluginWhichAnswers() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> answers = new ArrayList<>();
        IPluginCallback callback = new IPluginCallback() {
            // Each answer is stored as the status name, a space, then the contract JSON.
            public void onFinished(ZenErrorCode status, String contract) {
                answers.add(status + " " + contract);
            }
        };
        ZenShareInfo info = new ZenShareInfo();
        info.setTitle("邀请");
        new ThirdSdkShare().share(activity, info, callback);
        // Idles so the share dialog, posted to the main thread, is shown.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.gv_share);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking position 1 of the two targets picks wx_share, which closes the dialog and sets
        // the info's type.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertFalse(dialog.isShowing());
        assertEquals("wx_share", info.getType());
        assertEquals(2, new JSONObject(answers.get(0).substring(8)).getInt("platform"));
        // SUCCEED has 7 letters, so characters 0 to 7 hold the status and the JSON starts at index
        // 8, after the space.
        assertEquals(ZenErrorCode.SUCCEED.name(), answers.get(0).substring(0, 7));

        info.setType("qq_share");
        // With a type already set, the share is answered at once, with no picker and no click.
        new ThirdSdkShare().share(activity, info, callback);
        assertEquals(2, new JSONObject(answers.get(1).substring(8)).getInt("flag"));
    }

    @Test
    public void analyticsEventsReachEveryConfiguredPlugin() {
        com.lannoria.umeng.ThirdPartySdk umeng = com.lannoria.umeng.ThirdPartySdk.getInstance();
        com.lannoria.talkingdata.ThirdPartySdk talkingData = com.lannoria.talkingdata.ThirdPartySdk.getInstance();
        umeng.events.clear();
        talkingData.events.clear();
        new ThirdSdkAnalytics().buy("gem", 3, 6.0);
        // Each plug-in records an event as its name followed by the item, count and price.
        assertEquals("[buy:[gem, 3, 6.0]]", umeng.events.toString());
        assertEquals("[buy:[gem, 3, 6.0]]", talkingData.events.toString());

        // a device in Turkish: the I of TALKINGDATA still names the plug-in
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            new ThirdSdkAnalytics().buy("gem", 1, 1.0);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("[buy:[gem, 3, 6.0], buy:[gem, 1, 1.0]]", talkingData.events.toString());
    }

    @Test
    public void locationRequestIsAnsweredWithTheDeviceFix() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final List<LocationInfo> fixes = new ArrayList<>();
        new ThirdSdkLocation().requestLocation(app, new LocationListener() {
            public void onReceive(LocationInfo location) {
                fixes.add(location);
            }
        });
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        // The simulated GPS fix is delivered once the main looper idles.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject fix = new JSONObject(fixes.get(0).toString());
        assertEquals(39.9, fix.getDouble("latitude"), 0);
        assertEquals(116.4, fix.getDouble("longtitude"), 0);
    }

    @Test
    public void droidPluginInstallsFindsAndUninstallsAnApk() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by every test, so it is set to O_MR1 only for this test
        // and restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        try {
            ThirdSdkDispatcher droid = new ThirdSdkDispatcher("DROID_PLUGIN");
            // attachBaseContext is called before initApp, the order an Application goes through.
            droid.invoke("attachBaseContext", new Class<?>[]{Application.class}, new Object[]{app});
            droid.invoke("initApp", new Class<?>[]{Application.class}, new Object[]{app});
            Class<?>[] types = new Class<?>[]{String.class, int.class};
            assertEquals(1, droid.invoke("installPackage", types, new Object[]{"target/resources.ap_", 0}));
            PackageInfo info = (PackageInfo) droid.invoke("getPackageInfo", types, new Object[]{"com.lannoria.basic.game", 0});
            assertEquals(532010, info.versionCode);
            assertEquals(1, droid.invoke("deletePackage", types, new Object[]{"com.lannoria.basic.game", 0}));
            assertNull(droid.invoke("getPackageInfo", types, new Object[]{"com.lannoria.basic.game", 0}));
            // A second delete of the same package answers 2, where the first answered 1.
            assertEquals(2, droid.invoke("deletePackage", types, new Object[]{"com.lannoria.basic.game", 0}));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
