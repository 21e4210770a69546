package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.example.tasmotaremota.MainActivity;
import com.robtech.tasmotaremota.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import devicestandin.DeviceStandIn;
import testsupport.AppDriver;
import testsupport.Devices;

/** J5 tap to switch, J13 group on/off, J14 enable/disable group. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class MainScreenSwitchTest {
    @Rule
    public final Devices devices = new Devices();

    private static void tap(DeviceListFragment page, int row) {
        AppDriver.touch(page, row, 50);
    }

    /** Long-presses the page header and picks an item of the group menu. */
    private static void groupMenu(DeviceListFragment page, int item) {
        // The long press on the group title card opens the group menu as the latest AlertDialog;
        // the tests below use item 0 for all on, 1 for all off and 2 to disable or enable.
        page.getView().findViewById(R.id.group_title_card).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(item);
    }

    @Test
    public void tapSwitchesRelayLightAndFan() throws Exception {
        int port = AppDriver.freePort();
        // The two-relay plug gives rows 0 and 1, then the light and the fan follow as rows 2 and
        // 3, in storing order.
        DeviceStandIn plug = devices.add("127.0.0.18", port).relays(2).start();
        DeviceStandIn lamp = devices.add("127.0.0.19", port).light(DeviceStandIn.LIGHT_RGB).start();
        DeviceStandIn fan = devices.add("127.0.0.20", port).fan().start();
        AppDriver.settings("127.0.0", port);
        AppDriver.storeDevice(plug, "Lamp", "1", 0);
        AppDriver.storeDevice(plug, "Pump", "2", 0);
        AppDriver.storeDevice(lamp, "Strip", "RGB", 0);
        AppDriver.storeDevice(fan, "Fan", "1F", 0);
        DeviceListFragment page = AppDriver.page(AppDriver.start().get(), 0);
        assertTrue(MainScreenSupport.tileShows(page, 3, "Fan speed | OFF"));
        assertTrue(MainScreenSupport.tileShows(page, 2, "RGB | OFF"));

        // the reply {"POWER2":"ON"} goes to the row of that relay, not to the first row of the device
        tap(page, 1);
        // Relay 2 answers with its own POWER2 key, which must set row 1 and leave row 0 off.
        assertTrue(MainScreenSupport.tileShows(page, 1, "Switch 2 | ON"));
        assertTrue(MainScreenSupport.tileText(page, 0).contains("Switch 1 | OFF"));
        assertTrue(plug.power(2));
        tap(page, 2);
        assertTrue(MainScreenSupport.tileShows(page, 2, "RGB | ON"));
        assertTrue(lamp.power(1));
        // Each tap on the fan steps its speed: the first gives Slow with FanSpeed 1, the second
        // Medium with FanSpeed 2.
        tap(page, 3);
        assertTrue(MainScreenSupport.tileShows(page, 3, "Slow"));
        tap(page, 3);
        assertTrue(MainScreenSupport.tileShows(page, 3, "Medium"));
        assertEquals(2, fan.fanSpeed());
        // With polls removed, each device got exactly the commands of its taps: a numbered toggle
        // for relay 2, a plain toggle for the light and the two fan speeds in order.
        assertEquals(Arrays.asList("POWER2 TOGGLE"), without(plug.commands(), "STATUS 0"));
        assertEquals(Arrays.asList("POWER TOGGLE"), without(lamp.commands(), "STATUS 0"));
        assertEquals(Arrays.asList("FanSpeed 1", "FanSpeed 2"), without(fan.commands(), "STATUS 0"));
    }

    private static List<String> without(List<String> commands, String polled) {
        // Removes every entry equal to the polled command, in place, since polls arrive at any
        // time and in any number.
        commands.removeAll(Collections.singleton(polled));
        return commands;
    }

    @Test
    public void groupMenuSwitchesEveryRelayOfThePageOnAndOff() throws Exception {
        int port = AppDriver.freePort();
        DeviceStandIn plug = devices.add("127.0.0.21", port).relays(2).start();
        DeviceStandIn other = devices.add("127.0.0.22", port).relays(1).start();
        AppDriver.settings("127.0.0", port);
        AppDriver.storeDevice(plug, "Lamp", "1", 0);
        AppDriver.storeDevice(plug, "Pump", "2", 0);
        // This device is on page 1, so the group menu of page 0 must not reach it.
        AppDriver.storeDevice(other, "Hall", "1", 1);
        DeviceListFragment page = AppDriver.page(AppDriver.start().get(), 0);
        assertTrue(MainScreenSupport.tileShows(page, 1, "OFF"));
        // Its log is cleared here so that only commands sent from now on count.
        other.clearCommands();

        groupMenu(page, 0);
        assertTrue(MainScreenSupport.tileShows(page, 0, "Switch 1 | ON"));
        assertTrue(MainScreenSupport.tileShows(page, 1, "Switch 2 | ON"));
        assertTrue(plug.power(1) && plug.power(2));
        groupMenu(page, 1);
        assertTrue(MainScreenSupport.tileShows(page, 0, "Switch 1 | OFF"));
        assertTrue(MainScreenSupport.tileShows(page, 1, "Switch 2 | OFF"));
        assertFalse(plug.power(1) || plug.power(2));
        // Each relay of the page is set with a numbered ON and then a numbered OFF, not with a
        // toggle.
        assertTrue(plug.commands().containsAll(Arrays.asList("POWER1 ON", "POWER2 ON", "POWER1 OFF", "POWER2 OFF")));
        // No command starting with POWER reached the device of page 1.
        assertFalse(other.commands().stream().anyMatch(c -> c.startsWith("POWER")));
    }

    @Test
    public void disabledGroupRefusesTapsAndStaysDisabledAfterARestart() throws Exception {
        int port = AppDriver.freePort();
        DeviceStandIn plug = devices.add("127.0.0.23", port).relays(1).start();
        AppDriver.settings("127.0.0", port);
        AppDriver.storeDevice(plug, "Lamp", "1", 0);
        MainActivity main = AppDriver.start().get();
        DeviceListFragment page = AppDriver.page(main, 0);
        assertTrue(MainScreenSupport.tileShows(page, 0, "OFF"));

        // Item 2 disables group 1: the header gains the disabled word, and the first flag of the
        // stored string, one flag per group, turns to 0.
        groupMenu(page, 2);
        String disabled = "group 1 " + main.getString(R.string.disabled);
        assertEquals(disabled, AppDriver.texts(page.getView()).get(0));
        assertEquals("0111111111111111", AppDriver.prefs().getString("SelratorGroups", null));
        plug.clearCommands();
        tap(page, 0);
        // A tap on a tile of a disabled group only shows a toast.
        assertEquals(main.getString(R.string.devices_disabled), ShadowToast.getTextOfLatestToast());
        // The condition is never true, so the whole 500 ms pass and a late command would still be
        // caught below.
        AppDriver.pumpUntil(500, () -> false);
        assertFalse(plug.commands().stream().anyMatch(c -> c.startsWith("POWER")));

        // A new MainActivity reads the flag back, so the page still shows as disabled.
        DeviceListFragment again = AppDriver.page(AppDriver.start().get(), 0);
        assertEquals(disabled, AppDriver.texts(again.getView()).get(0));
        // The same item enables the group again, turning its flag back to 1, and taps switch once
        // more.
        groupMenu(again, 2);
        assertEquals("group 1", AppDriver.texts(again.getView()).get(0));
        assertEquals("1111111111111111", AppDriver.prefs().getString("SelratorGroups", null));
        tap(again, 0);
        assertTrue(MainScreenSupport.tileShows(again, 0, "ON"));
        assertTrue(plug.power(1));
    }
}
