/*
 * Checks the settings screen: it loads stored preferences, writes them back on Up or Back, falls
 * back to defaults, caps the port, and switches dark mode. setUp starts one single-relay device
 * and stores its row, so the main screen has a tile to poll. Opening from MainActivity uses the
 * intent that the menu click started, while open() builds the activity directly. Saving with Up
 * also starts SplashActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the screen, and a later
 * MainActivity reads the new preferences.
 */
package com.example.tasmotaremota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.robtech.tasmotaremota.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import devicestandin.DeviceStandIn;
import testsupport.AppDriver;
import testsupport.Devices;

/** J30 settings: loaded, saved, defaults, port cap, dark mode, web-view switch (GAPS C16). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final Devices devices = new Devices();
    private DeviceStandIn plug;
    private int port;

    /**
     * The device uses the rule's default port, and the stored row lets the main screen poll it
     * with STATUS 0.
     */
    @Before
    public void setUp() throws Exception {
        plug = devices.add("127.0.0.113").relays(1).names("Lamp").start();
        port = devices.port();
        AppDriver.storeDevice(plug, "Lamp", "1", 0);
    }

    static String text(Settings_Activity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    static boolean on(Settings_Activity settings, int id) {
        return ((SwitchCompat) settings.findViewById(id)).isChecked();
    }

    /**
     * Built without an intent, so it shows whatever is in the preferences at that moment.
     */
    static Settings_Activity open() {
        return Robolectric.buildActivity(Settings_Activity.class).setup().get();
    }

    @Test
    public void settingsShowTheStoredValuesAndSaveOnUpWithARestart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String address = "127.0.0.113:" + port;
        // Waits for the first poll, and for the full tile that shows the address line, before
        // opening the menu.
        assertTrue(AppDriver.pumpUntil(5000, () -> plug.commands().contains("STATUS 0")
                && AppDriver.screenText(main).contains(address)));
        shadowOf(main).clickMenuItem(R.id.item4);
        Intent next = AppLaunchTest.nextStarted(main);
        assertEquals(Settings_Activity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so the screen opens exactly as the menu click asked.
        Settings_Activity settings = Robolectric.buildActivity(Settings_Activity.class, next).setup().get();
        assertEquals("127.0.0", text(settings, R.id.et_DefaultIP));
        assertEquals(String.valueOf(port), text(settings, R.id.et_DefaultPort));
        assertEquals("admin", text(settings, R.id.et_username));
        assertEquals("password", text(settings, R.id.et_password));
        // memQty positions start at 0, so position 0 means 0. The groupQty spinner's selected item
        // is the value itself.
        assertEquals(0, ((Spinner) settings.findViewById(R.id.memQty)).getSelectedItemPosition());
        assertEquals(16, ((Spinner) settings.findViewById(R.id.groupQty)).getSelectedItem());
        assertTrue(on(settings, R.id.detailLevel));
        assertFalse(on(settings, R.id.backupReminder));
        assertFalse(on(settings, R.id.notification));
        assertFalse(on(settings, R.id.webView));

        ((TextView) settings.findViewById(R.id.et_username)).setText("robert");
        ((TextView) settings.findViewById(R.id.et_DefaultIP)).setText("127.0.1");
        ((Spinner) settings.findViewById(R.id.memQty)).setSelection(3);
        ((Spinner) settings.findViewById(R.id.groupQty)).setSelection(7);
        // Clicking detailLevel turns it off and clicking notification turns it on; the saved
        // values below reflect both.
        settings.findViewById(R.id.detailLevel).performClick();
        settings.findViewById(R.id.notification).performClick();
        AppDriver.pumpUntil(50, () -> false);
        // Up saves every field, then restarts the app and finishes this screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertEquals("robert", AppDriver.prefs().getString("SelratorUser", null));
        assertEquals("127.0.1", AppDriver.prefs().getString("SelratorIP", null));
        assertEquals(3, AppDriver.prefs().getInt("SelratorMemQty", 0));
        // groupQty position 7 is saved as 8, so that list starts at 1, while memQty position 3
        // saves 3.
        assertEquals(8, AppDriver.prefs().getInt("SelratorGroupQty", 0));
        // detailLevel off is saved as "basic", and that hides the address line after the restart.
        assertEquals("basic", AppDriver.prefs().getString("SelratorDetail", null));
        assertEquals("yes", AppDriver.prefs().getString("SelratorNotify", null));
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());

        // the restarted main screen shows basic tiles: the address line is hidden
        plug.clearCommands();
        // A fresh MainActivity reads the saved detail level, so the tile shows the name without
        // the address.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppDriver.pumpUntil(5000, () -> plug.commands().contains("STATUS 0")));
        AppDriver.pumpUntil(300, () -> false);
        assertTrue(AppDriver.screenText(again).contains("Lamp"));
        assertFalse(AppDriver.screenText(again).contains(address));
    }

    @Test
    public void backSavesDefaultsForEmptyFieldsCapsThePortAndDarkModeAppliesAtOnce() {
        Settings_Activity settings = open();
        // Emptying every text field shows what Back stores in place of missing input.
        for (int id : new int[]{R.id.et_DefaultIP, R.id.et_DefaultPort, R.id.et_username, R.id.et_password}) {
            ((TextView) settings.findViewById(id)).setText("");
        }
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // Each empty field is saved as its default rather than as an empty string.
        assertEquals("192.168.1.", AppDriver.prefs().getString("SelratorIP", null));
        assertEquals("80", AppDriver.prefs().getString("SelratorPort", null));
        assertEquals("admin", AppDriver.prefs().getString("SelratorUser", null));
        assertEquals("password", AppDriver.prefs().getString("SelratorPass", null));

        settings = open();
        ((TextView) settings.findViewById(R.id.et_DefaultPort)).setText("70000");
        settings.onBackPressed();
        // 70000 is above the largest TCP port, so it is saved as 65535 and the field is rewritten
        // to match.
        assertEquals("65535", AppDriver.prefs().getString("SelratorPort", null));
        assertEquals("65535", text(settings, R.id.et_DefaultPort));
        settings = open();
        ((TextView) settings.findViewById(R.id.et_DefaultPort)).setText("123456789012"); // more digits than an int holds
        settings.onBackPressed();
        // Twelve digits cannot be parsed as an int, yet Back still caps the value to 65535 instead
        // of failing.
        assertEquals("65535", text(settings, R.id.et_DefaultPort));

        UiModeManager ui = (UiModeManager) AppDriver.app().getSystemService(Context.UI_MODE_SERVICE);
        // Starts from light mode, so the switch must open unchecked.
        ui.setNightMode(UiModeManager.MODE_NIGHT_NO);
        settings = open();
        assertFalse(on(settings, R.id.dark_light));
        // Each click changes the UiModeManager night mode straight away, without waiting for Back.
        settings.findViewById(R.id.dark_light).performClick();
        assertEquals(UiModeManager.MODE_NIGHT_YES, ui.getNightMode());
        settings.findViewById(R.id.dark_light).performClick();
        assertEquals(UiModeManager.MODE_NIGHT_NO, ui.getNightMode());
    }

    @Test
    public void webViewSwitchFollowsTheStoredModeInAnyCase() {
        // "browser" is the default that export, import and the main screen write (GAPS C16)
        AppDriver.prefs().edit().putString("SelratorWebView", "browser").commit();
        // The switch is checked only for "WebView", so the lowercase "browser" leaves it off.
        Settings_Activity settings = open();
        assertFalse(on(settings, R.id.webView));
        settings.onBackPressed();
        // Back writes the mode again from the switch, so "browser" comes back as "Browser".
        assertEquals("Browser", AppDriver.prefs().getString("SelratorWebView", null));

        AppDriver.prefs().edit().putString("SelratorWebView", "WebView").commit();
        settings = open();
        assertTrue(on(settings, R.id.webView));
        // Unchecking the switch and going back stores "Browser" in place of the earlier "WebView".
        settings.findViewById(R.id.webView).performClick();
        settings.onBackPressed();
        assertEquals("Browser", AppDriver.prefs().getString("SelratorWebView", null));
    }
}
