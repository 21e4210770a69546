/*
 * Checks the start of the app and the main screen's menu items. The splash shows the stored
 * edition and opens MainActivity after one second. The upgrade item follows the purchase answers,
 * the Wi-Fi item shows the connection, help opens its text, and back must be pressed twice to
 * leave. The static helpers are shared with BackupTest: launch runs the splash-to-main path,
 * snackbar and menu let posted work run first, nextStarted skips permission requests, and
 * exitStatus turns System.exit into a returned string. One plug with a relay named Lamp is stored
 * before each test so the main screen has a device to poll.
 */
package com.example.tasmotaremota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.tabs.TabLayout;
import com.robtech.tasmotaremota.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import devicestandin.DeviceStandIn;
import testsupport.AppDriver;
import testsupport.Devices;

/** J1 start label, J31 Wi-Fi info, J32 help, J33 upgrade, J34 back/permission/restart. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    @Rule
    public final Devices devices = new Devices();
    private DeviceStandIn plug;

    @Before
    public void setUp() throws Exception {
        plug = devices.add("127.0.0.110").relays(1).names("Lamp").start();
        AppDriver.storeDevice(plug, "Lamp", "1", 0);
    }

    /** The splash of the stored edition, then the main screen it opens after one second. */
    static MainActivity launch(String label) {
        // setup() drives the splash to resumed, so its label and its timer are in place.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(label, ((TextView) splash.findViewById(R.id.textView22)).getText().toString());
        // At 900 ms nothing has started; the next 100 ms reach the one-second mark, at which
        // MainActivity is started and the splash finishes.
        AppDriver.advance(900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        AppDriver.advance(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The main screen is built from the intent the splash started.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The text of the snackbar shown last. */
    static String snackbar(Activity activity) {
        // The condition is never true, so the full 50 ms run and a snackbar posted by the last
        // action is shown before its text is read.
        AppDriver.pumpUntil(50, () -> false);
        return AppDriver.snackbar(activity);
    }

    /** The options menu as the toolbar shows it. */
    static Menu menu(MainActivity main) {
        // The same 50 ms wait lets the toolbar hold the options menu before it is read.
        AppDriver.pumpUntil(50, () -> false);
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    /** The next activity the app started, past the storage permission request. */
    static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The app asks for storage permission at start, so those intents are skipped to reach the
        // activity it started next; null means there is none.
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Runs the action with System.exit turned into an exception; returns "exit N" or null. */
    static String exitStatus(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // Every permission check passes except exit, which throws with the status in its message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // If the action returns normally, no exit was called and the result is null.
            action.run();
            return null;
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            // The previous manager is put back even when the action throws something else.
            System.setSecurityManager(previous);
        }
    }

    /** A phone whose Wi-Fi manager has no connection info. */
    @Implements(WifiManager.class)
    public static class NoWifi extends ShadowWifiManager {
        @Implementation
        @Override
        protected WifiInfo getConnectionInfo() {
            // Null connection info stands for a phone with no Wi-Fi connection.
            return null;
        }
    }

    static BillingResult result(int code) {
        // Builds the BillingResult handed to the purchase listener, with the given number; the
        // tests pass 0, 1, 4, 6 and 7.
        BillingResult result = new BillingResult();
        result.a = code;
        return result;
    }

    @Test
    public void splashShowsBasicAndOpensTheMainScreenThatPollsTheDevices() {
        MainActivity main = launch("Basic (v2.2.3a)");
        // The main screen polls the stored plug with STATUS 0, and the basic edition shows two
        // group tabs.
        assertTrue(AppDriver.pumpUntil(5000, () -> plug.commands().contains("STATUS 0")));
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
        assertTrue(AppDriver.screenText(main).contains("Lamp"));
    }

    @Test
    public void purchaseStoresFullRestartsAndHidesTheUpgradeItem() throws Exception {
        MainActivity main = launch("Basic (v2.2.3a)");
        assertTrue(menu(main).findItem(R.id.item6).isVisible());
        // the billing stand-in answers "unavailable": the tap ends without a change
        shadowOf(main).clickMenuItem(R.id.item6);
        AppDriver.advance(100);
        // No restart is started, and the edition stays BASIC.
        assertNull(nextStarted(main));
        assertEquals("BASIC", AppDriver.prefs().getString("SelratorVersion", "BASIC"));

        // An OK answer with a purchased upgrade stores FULL, restarts at the splash with CLEAR_TOP
        // and finishes the main screen.
        main.purchasesUpdatedListener.onPurchasesUpdated(result(0), Collections.singletonList(
                new Purchase("{\"productId\":\"tasmotaremota_upgrade\",\"purchaseState\":1,\"acknowledged\":true,\"purchaseToken\":\"t1\"}")));
        assertEquals("FULL", AppDriver.prefs().getString("SelratorVersion", null));
        Intent restart = nextStarted(main);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());

        // The new start reads FULL: the splash says Premium, the upgrade item is hidden and all 16
        // group tabs appear.
        MainActivity full = launch("Premium (v2.2.3a)");
        assertFalse(menu(full).findItem(R.id.item6).isVisible());
        assertEquals(16, ((TabLayout) full.findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void purchaseAnswersOtherThanOkShowTheirMessages() throws Exception {
        MainActivity main = launch("Basic (v2.2.3a)");
        // Each answer code gets its own toast: 1 cancelled, 4 unavailable and 6 the fixed text
        // "Billing Unavailable".
        main.purchasesUpdatedListener.onPurchasesUpdated(result(1), null);
        assertEquals(main.getString(R.string.purchase_cancelled), ShadowToast.getTextOfLatestToast());
        main.purchasesUpdatedListener.onPurchasesUpdated(result(4), null);
        assertEquals(main.getString(R.string.premium_unavailable), ShadowToast.getTextOfLatestToast());
        main.purchasesUpdatedListener.onPurchasesUpdated(result(6), null);
        assertEquals("Billing Unavailable", ShadowToast.getTextOfLatestToast());
        // a pending purchase does not unlock
        main.purchasesUpdatedListener.onPurchasesUpdated(result(0), Collections.singletonList(
                new Purchase("{\"purchaseState\":4,\"acknowledged\":true}")));
        assertEquals("BASIC", AppDriver.prefs().getString("SelratorVersion", "BASIC"));
        assertNull(nextStarted(main));
        // already owned
        main.purchasesUpdatedListener.onPurchasesUpdated(result(7), null);
        // Already owned counts as bought: FULL is stored and the splash is started again.
        assertEquals("FULL", AppDriver.prefs().getString("SelratorVersion", null));
        assertEquals(SplashActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void wifiInfoShowsTheConnection() throws Exception {
        // The connection is set up before launch so the main screen's Wi-Fi item can read it.
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo wifi = shadowOf(info);
        wifi.setSSID("Home");
        wifi.setInetAddress(java.net.InetAddress.getByName("127.0.0.110"));
        wifi.setRssi(-60);
        // 2437 MHz is channel 6 of the 2.4 GHz band, and -60 dBm is expected to show as 80 %.
        wifi.setFrequency(2437);
        WifiManager manager = (WifiManager) AppDriver.app().getSystemService(android.content.Context.WIFI_SERVICE);
        shadowOf(manager).setConnectionInfo(info);
        MainActivity main = launch("Basic (v2.2.3a)");
        shadowOf(main).clickMenuItem(R.id.item1);
        // The SSID keeps its quotes in the shown text.
        assertEquals("SSID = \"Home\"      IP = 127.0.0.110\nChannel = 6      RSSI = 80 %", snackbar(main));
    }

    @Test
    @Config(shadows = NoWifi.class)
    public void wifiInfoWithoutAConnectionShowsNoWifi() {
        // With NoWifi the connection info is null, and the item shows the no-Wi-Fi text.
        MainActivity main = launch("Basic (v2.2.3a)");
        shadowOf(main).clickMenuItem(R.id.item1);
        assertEquals(main.getString(R.string.no_wifi), snackbar(main));
    }

    @Test
    public void helpOpensItsText() {
        MainActivity main = launch("Basic (v2.2.3a)");
        shadowOf(main).clickMenuItem(R.id.item5);
        // nextStarted skips the start-up permission request to find the help intent.
        Intent help = nextStarted(main);
        assertEquals(Help_Activity.class.getName(), help.getComponent().getClassName());
        Help_Activity screen = Robolectric.buildActivity(Help_Activity.class, help).setup().get();
        TextView text = screen.findViewById(R.id.help_text);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(screen.getString(R.string.help_text), text.getText().toString());
    }

    @Test
    public void backTwiceLeavesAndThePermissionAnswerIsShown() {
        MainActivity main = launch("Basic (v2.2.3a)");
        // The permission request is made at start with request code 1000.
        assertEquals(1000, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(1000, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(main.getString(R.string.permission_granted), ShadowToast.getTextOfLatestToast());
        // A denied answer tells the user that import cannot work.
        main.onRequestPermissionsResult(1000, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.cannot_import), ShadowToast.getTextOfLatestToast());

        // The first press only shows the back-exit snackbar and keeps the screen open.
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_exit), snackbar(main));
        assertFalse(main.isFinishing());
        // after two seconds a press counts as the first again
        AppDriver.advance(2100);
        // This press again only shows the snackbar, since the earlier press is over two seconds
        // old.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // The second press within two seconds calls System.exit(0), caught here as "exit 0", and
        // finishes the activity.
        assertEquals("exit 0", exitStatus(main::onBackPressed));
        assertTrue(main.isFinishing());
    }
}
