package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.page;
import static testsupport.AppDriver.snackbar;
import static testsupport.AppDriver.start;
import static testsupport.AppDriver.tiles;
import static testsupport.AppDriver.upgrade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.webkit.WebView;

import com.example.tasmotaremota.MainActivity;
import com.example.tasmotaremota.WebServer;
import com.robtech.tasmotaremota.R;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import devicestandin.DeviceStandIn;
import testsupport.AppDriver;
import testsupport.Devices;

/** J7 edit, J8 delete, J9 offline alert, J12 web UI: the device menu of a long-pressed tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DeviceMenuTest {
    @Rule
    public final Devices devices = new Devices();

    /** Settings with the stand-ins' port, then a started stand-in on the address. */
    DeviceStandIn standIn(String address) throws Exception {
        return devices.add(address).relays(2).energy().start();
    }

    /** A device row with its own credentials and scene chars, as the add dialog and scenes leave it. */
    static void store(DeviceStandIn device, String name, String code, String group, String scenes) {
        // An instance is built before the static addDevice is called; the instance itself is not
        // kept.
        new DeviceDatabase(AppDriver.app());
        // The row always gets the credentials admin and secret, which later show up in the web-UI
        // URL. The code argument is the relay code ("1", "E", "RGBCT") and group is the two-digit
        // tab key ("00" for the first tab). Rows come back in the order they were stored, so the
        // first store of a group is index 0.
        DeviceDatabase.addDevice(new DeviceModel(0, device.getAddress(), String.valueOf(device.getPort()), name, "admin",
                "secret", code, group, "offline", 0, 0, "00:00", "00:00", scenes, "", "mems", "", "unused", "50",
                "50,50,50", "325", "50"));
    }

    /** Long-press on the tile, then the menu item. */
    static void deviceMenu(DeviceListFragment page, int row, int item) {
        // longPress returns the menu dialog, clickOnItem picks by position, and the 100 ms advance
        // lets the posted work run.
        shadowOf(AppDriver.longPress(page, row)).clickOnItem(item);
        AppDriver.advance(100);
    }

    static AlertDialog dialog() {
        // Returns the most recently shown alert, so it must be called right after the action that
        // opened the dialog.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void ok(AlertDialog dialog) {
        // Only the positive button is pressed; the 500 ms advance gives the database write, the
        // snackbar and the device request time to happen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.advance(500);
    }

    static String row(int group, int index) {
        // The group index becomes the two-digit key, e.g. 1 gives "01". The index counts rows in
        // stored order within that group.
        return new DeviceDatabase(AppDriver.app()).getDevices(0, String.format("%02d", group)).get(index).name;
    }

    @Test
    public void editDeviceDetailsUpdatesRowAndFriendlyName() throws Exception {
        DeviceStandIn plug = standIn("127.0.0.30");
        store(plug, "Lamp", "1", "00", "----------");
        store(plug, "Pump", "2", "00", "-1-0------");
        MainActivity main = start().get();
        DeviceListFragment page = page(main, 0);

        // Row 1 is Pump, and item 0 is the edit dialog.
        deviceMenu(page, 1, 0);
        AlertDialog edit = dialog();
        EditText address = edit.findViewById(R.id.et_getIP);
        assertEquals("127.0.0.30", address.getText().toString());
        // While editing, the address and relay fields are locked; only the name and the group can
        // change.
        assertFalse(address.isEnabled());
        assertFalse(edit.<EditText>findViewById(R.id.et_device_switch_No).isEnabled());
        edit.<EditText>findViewById(R.id.et_device).setText("Garden pump");
        ok(edit);

        assertEquals("Garden pump Updated OK", snackbar(main));
        assertTrue(AppDriver.texts(tiles(page)).contains("Garden pump"));
        DeviceModel stored = new DeviceDatabase(AppDriver.app()).getDevices(0, "00").get(1);
        assertEquals("Garden pump", stored.name);
        assertEquals("-1-0------", stored.sceneStates); // C19: an edit keeps the scene membership
        // Pump's relay code is "2", so the new name must arrive as friendly name 2; pumpUntil
        // keeps polling for up to 5 s.
        assertTrue(AppDriver.pumpUntil(5000, () -> "Garden pump".equals(plug.friendlyName(2))));
        assertTrue(plug.commands().contains("STATUS 11")); // sent by the long-press
    }

    @Test
    public void editMovesDeviceToOtherTabAndNamesTheMovedOne() throws Exception {
        DeviceStandIn plug = standIn("127.0.0.31");
        store(plug, "Lamp", "1", "00", "----------");
        store(plug, "Pump", "2", "00", "----------");
        MainActivity main = start().get();

        deviceMenu(page(main, 0), 0, 0);
        AlertDialog edit = dialog();
        edit.<EditText>findViewById(R.id.et_device).setText("Hall lamp");
        // Selection 1 is the second group, so the edited row moves from key "00" to "01".
        edit.<Spinner>findViewById(R.id.spinner).setSelection(1);
        AppDriver.advance(100);
        ok(edit);

        assertEquals("Hall lamp moved from group 1 to group 2", snackbar(main));
        assertEquals("Hall lamp", row(1, 0));
        assertEquals(1, new DeviceDatabase(AppDriver.app()).getDevices(0, "00").size());
        assertTrue(AppDriver.texts(tiles(page(main, 1))).contains("Hall lamp"));
        // After the move, the first tab's only row is Pump.
        assertFalse(AppDriver.texts(tiles(page(main, 0))).contains("Lamp"));
        // C18: the name goes to the moved device's relay, not to the row now at its index
        assertTrue(AppDriver.pumpUntil(5000, () -> "Hall lamp".equals(plug.friendlyName(1))));
        // No FriendlyName2 command at all may reach the device.
        assertFalse(plug.commands().toString().contains("FriendlyName2"));
    }

    @Test
    public void deleteDeviceAfterConfirmRemovesOnlyThatGroupsRow() throws Exception {
        DeviceStandIn plug = standIn("127.0.0.32");
        store(plug, "Lamp", "1", "00", "----------");
        store(plug, "Pump", "2", "00", "----------");
        // The same name and relay are stored in a second group, so a delete that matched by name
        // or relay alone would remove both rows.
        store(plug, "Lamp", "1", "01", "----------");
        MainActivity main = start().get();
        DeviceListFragment page = page(main, 0);

        // Item 1 asks for confirmation first; nothing is deleted until ok.
        deviceMenu(page, 0, 1);
        AlertDialog confirm = dialog();
        assertTrue(AppDriver.texts(confirm.getWindow().getDecorView()).contains("Delete Device"));
        ok(confirm);

        assertEquals("Lamp Deleted", snackbar(main));
        // Only the first tile's text is compared; Pump now heads the list.
        assertEquals(Collections.singletonList("Pump"), AppDriver.texts(tiles(page)).subList(0, 1));
        assertEquals(1, new DeviceDatabase(AppDriver.app()).getDevices(0, "00").size());
        assertEquals("Pump", row(0, 0));
        assertEquals("Lamp", row(1, 0)); // the same name and relay in another group stays
    }

    @Test
    public void basicEditionRefusesOfflineAlertAndWebUi() throws Exception {
        DeviceStandIn plug = standIn("127.0.0.33");
        store(plug, "Meter", "E", "00", "----------");
        store(plug, "Lamp", "1", "00", "----------");
        DeviceStandIn light = standIn("127.0.0.34");
        store(light, "Strip", "RGBCT", "00", "----------");
        MainActivity main = start().get();
        DeviceListFragment page = page(main, 0);

        // Item 2 (offline alert) is refused in the basic edition, and the relay code stays "E"
        // with no "C" added.
        deviceMenu(page, 0, 2);
        assertEquals(main.getString(R.string.upgrade_to_premium_critical), snackbar(main));
        assertEquals("E", new DeviceDatabase(AppDriver.app()).getDevices(0, "00").get(0).switchNumber);
        // The three rows are the meter, the lamp and the light strip, and the web UI is refused
        // for each of them.
        for (int row = 0; row < 3; row++) {
            AppDriver.advance(3000); // the last snackbar has gone
            assertEquals(null, snackbar(main));
            deviceMenu(page, row, row == 0 ? 3 : 4); // energy: 4 items, relay and light (C6): 5
            assertEquals(main.getString(R.string.upgrade_to_premium_webgui), snackbar(main));
        }
        // None of the refused web-UI choices started an activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void fullEditionTogglesOfflineAlertKeepingScenes() throws Exception {
        DeviceStandIn plug = standIn("127.0.0.35");
        store(plug, "Meter", "E", "00", "1-0-------");
        MainActivity main = upgrade(start());
        DeviceListFragment page = page(main, 0);

        // The first toggle turns the alert on and appends "C" to the code ("E" becomes "EC"); the
        // second toggle turns it off and removes it again.
        deviceMenu(page, 0, 2);
        assertEquals("127.0.0.35 " + main.getString(R.string.notifications_enabled), ShadowToast.getTextOfLatestToast());
        DeviceModel stored = new DeviceDatabase(AppDriver.app()).getDevices(0, "00").get(0);
        assertEquals("EC", stored.switchNumber);
        assertEquals("1-0-------", stored.sceneStates); // C19
        // The query with mode 6 and no group now lists exactly this one row.
        assertEquals(1, new DeviceDatabase(AppDriver.app()).getDevices(6, null).size());

        deviceMenu(page, 0, 2);
        assertEquals("127.0.0.35 " + main.getString(R.string.notifications_disabled), ShadowToast.getTextOfLatestToast());
        stored = new DeviceDatabase(AppDriver.app()).getDevices(0, "00").get(0);
        assertEquals("E", stored.switchNumber);
        assertEquals("1-0-------", stored.sceneStates);
    }

    @Test
    public void fullEditionOpensWebUiInBrowserOrWebView() throws Exception {
        DeviceStandIn plug = standIn("127.0.0.36");
        store(plug, "Meter", "E", "00", "----------");
        store(plug, "Lamp", "1", "00", "----------");
        DeviceStandIn light = standIn("127.0.0.37");
        store(light, "Strip", "RGBCT", "00", "----------");
        MainActivity main = upgrade(start());
        DeviceListFragment page = page(main, 0);
        String[] hosts = {"127.0.0.36", "127.0.0.36", "127.0.0.37"};
        for (int row = 0; row < 3; row++) {
            deviceMenu(page, row, row == 0 ? 3 : 4); // energy: 4 items, relay and light (C6): 5
            Intent browser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            // The URL is built from the row's host, the port and the stored credentials.
            assertEquals("http://" + hosts[row] + ":" + devices.port() + "/?user=admin&password=secret", browser.getDataString());
        }

        // The preference is read at start-up, so the activity is started again after the commit.
        AppDriver.prefs().edit().putString("SelratorWebView", "WebView").commit(); // Settings, then restart
        main = start().get();
        // This opens the strip's web UI, item 4 on its light row.
        deviceMenu(page(main, 0), 2, 4);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebServer.class.getName(), web.getComponent().getClassName());
        // The WebServer activity is built from the very intent that was sent, and its WebView must
        // load the same URL the browser would get.
        WebServer server = Robolectric.buildActivity(WebServer.class, web).setup().get();
        assertEquals("http://127.0.0.37:" + devices.port() + "/?user=admin&password=secret",
                shadowOf(server.<WebView>findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
