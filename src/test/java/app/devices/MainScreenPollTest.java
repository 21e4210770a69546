package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.example.tasmotaremota.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.robtech.tasmotaremota.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import devicestandin.DeviceStandIn;
import testsupport.AppDriver;
import testsupport.Devices;

/** J4 status poll: STATUS 0, MEM, the sensor-node view; refresh menu and 3-s timer; offline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class MainScreenPollTest {
    @Rule
    public final Devices devices = new Devices();

    @Test
    public void refreshMenuAndTheThreeSecondTimerPollTheShownPage() throws Exception {
        int port = AppDriver.freePort();
        // The plug has one relay and an energy meter whose first memory holds "5"; it is stored
        // twice below, as relay tile "Lamp" and meter tile "Meter", both on page 0.
        DeviceStandIn plug = devices.add("127.0.0.14", port).relays(1).energy().setMem(1, "5").start();
        DeviceStandIn pump = devices.add("127.0.0.15", port).relays(2).start();
        AppDriver.settings("127.0.0", port);
        // One memory slot is read, so a meter poll sends MEM and the tile shows the value after
        // "kWh//".
        AppDriver.prefs().edit().putInt("SelratorMemQty", 1).commit();
        AppDriver.storeDevice(plug, "Lamp", "1", 0);
        AppDriver.storeDevice(plug, "Meter", "E", 0);
        // The pump's second relay goes on page 1, so it is not polled while page 0 is shown.
        AppDriver.storeDevice(pump, "Pump", "2", 1);
        MainActivity main = AppDriver.start().get();
        DeviceListFragment first = AppDriver.page(main, 0);
        assertTrue(MainScreenSupport.tileShows(first, 0, "Switch 1 | OFF"));
        assertTrue(MainScreenSupport.tileShows(first, 1, "kWh//5"));

        // the refresh menu item polls the page shown, at once
        plug.clearCommands();
        // Both command logs are cleared so the assertions below see only what the refresh sent.
        pump.clearCommands();
        plug.setPower(1, true);
        plug.setMem(1, "6");
        shadowOf(main).clickMenuItem(R.id.refresh);
        assertTrue(MainScreenSupport.tileShows(first, 0, "Switch 1 | ON"));
        assertTrue(MainScreenSupport.tileShows(first, 1, "kWh//6"));
        // Only the plug is asked, for STATUS 0 and for MEM; the order of the two requests is not
        // fixed, so the log is sorted before comparing.
        assertEquals(Arrays.asList("MEM", "STATUS 0"), sorted(plug.commands()));
        assertEquals(Collections.emptyList(), pump.commands());

        // after a change of tab the 3-second timer polls the other page; MEM still goes to every meter
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        DeviceListFragment second = AppDriver.page(main, 1);
        assertTrue(MainScreenSupport.tileShows(second, 0, "OFF"));
        plug.clearCommands();
        pump.setPower(2, true);
        // One timer period: the pump gets STATUS 0 because its page is shown, while the plug, not
        // on this page, still gets MEM.
        AppDriver.advance(3000);
        assertTrue(MainScreenSupport.tileShows(second, 0, "ON"));
        assertEquals(Collections.singletonList("STATUS 0"), pump.commands());
        assertEquals(Collections.singletonList("MEM"), plug.commands());
    }

    /**
     * Sorts the list in place and returns it, so the caller's list is changed too.
     */
    private static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }

    @Test
    public void sensorNodeRowsAreReadFromTheJsonViewAndNeedNoSignal() throws Exception {
        int port = AppDriver.freePort();
        // A sensor node answers a JSON view instead of commands; two tiles are stored for it, with
        // the codes "Y" and "X".
        DeviceStandIn node = devices.add("127.0.0.16", port).sensorNode().start();
        AppDriver.settings("127.0.0", port);
        AppDriver.storeDevice(node, "Garden", "Y", 0);
        AppDriver.storeDevice(node, "Solar", "X", 0);
        DeviceListFragment page = AppDriver.page(AppDriver.start().get(), 0);
        // Row 0 is read below without a wait, so the test waits on row 1 before reading both.
        assertTrue(MainScreenSupport.tileShows(page, 1, "3.92v"));
        String address = "127.0.0.16:" + port + " | ";
        // The "Y" tile lists every sensor name and every value, each joined with "/"; the "X" tile
        // shows only the battery voltage with a "v" suffix.
        assertEquals("Garden | " + address + "Temperatur/Humidity/Pressure/Lux/Moisture/Level/Voltage | 21.5/40/1013.6/250/33/12.3/3.92",
                MainScreenSupport.tileText(page, 0));
        assertEquals("Solar | " + address + "Solar_Batt | 3.92v", MainScreenSupport.tileText(page, 1));
        // The values come from the request path /json?view=sensorupdate, and the command log stays
        // empty.
        assertTrue(node.requests().contains("/json?view=sensorupdate"));
        assertEquals(Collections.emptyList(), node.commands());
    }

    @Test
    public void signalMovesOnlyByThreeAndADeviceThatStopsAnsweringShowsOffline() throws Exception {
        int port = AppDriver.freePort();
        // The plug starts with its relay on; its first signal shows as "[CH 6] 80%".
        DeviceStandIn plug = devices.add("127.0.0.17", port).relays(1).setPower(1, true).start();
        AppDriver.settings("127.0.0", port);
        AppDriver.storeDevice(plug, "Lamp", "1", 0);
        DeviceListFragment page = AppDriver.page(AppDriver.start().get(), 0);
        assertTrue(MainScreenSupport.tileShows(page, 0, "ON | Wifi: [CH 6] 80%"));
        // The signal drops by 2 and the channel changes, while the sunrise changes too so the test
        // can tell when the poll has been taken up.
        plug.rssi(78).wifiChannel(11).sun("05:00", "21:00");
        AppDriver.advance(3000);
        // The new sunrise proves that this poll's reply reached the model.
        assertTrue(AppDriver.pumpUntil(3000, () -> page.devices.get(0).getSunrise().equals("05:00")));
        // Yet the tile still shows channel 6 and 80%: a move of 2 is below the step of 3, and the
        // channel is not redrawn either.
        assertTrue(MainScreenSupport.tileText(page, 0).endsWith("ON | Wifi: [CH 6] 80%"));
        plug.rssi(77);
        AppDriver.advance(3000);
        // From 80 to 77 is a move of 3, so the tile now shows the new signal together with channel
        // 11.
        assertTrue(MainScreenSupport.tileShows(page, 0, "ON | Wifi: [CH 11] 77%"));
        plug.stop();
        AppDriver.advance(3000);
        assertTrue(MainScreenSupport.tileShows(page, 0, "offline"));
        assertFalse(MainScreenSupport.tileText(page, 0).contains("ON"));
    }

    @Test
    public void aTwoChannelMeterShowsEachPairUnderItsLabelAndASignalThatIsNoIntegerReadsAsZero() throws Exception {
        int port = AppDriver.freePort();
        // Two channels report each energy value as a JSON array.
        DeviceStandIn meter = devices.add("127.0.0.18", port).relays(2).energy().start().setEnergy("Voltage", "[230,231]")
                .setEnergy("Current", "[0.2,0.3]").setEnergy("Power", "[45.6,12]");
        DeviceStandIn lamp = devices.add("127.0.0.19", port).relays(1)
                .replace("StatusSTS", "{\"POWER\":\"ON\",\"Wifi\":{\"RSSI\":72.5,\"Channel\":6}}").start();
        AppDriver.settings("127.0.0", port);
        AppDriver.storeDevice(meter, "Meter", "E", 0);
        AppDriver.storeDevice(lamp, "Lamp", "1", 0);
        DeviceListFragment page = AppDriver.page(AppDriver.start().get(), 0);
        // Each array is shown as its values joined by "/" with one decimal, so [230,231] reads
        // "230.0/231.0 V" and [45.6,12] reads "45.6/12.0 W".
        assertTrue(MainScreenSupport.tileShows(page, 0, "230.0/231.0 V/0.2/0.3 A/45.6/12.0 W/0.95//"));
        // the signal is stored as 0 after telling the user, the switch state is still read
        assertTrue(AppDriver.pumpUntil(5000, () -> page.devices.get(1).getSwitchStatus().equals("ON")));
        assertEquals("Selrator 127.0.0.19 Wifi RSSI Invalid! \nSetting RSSI to '0'", ShadowToast.getTextOfLatestToast());
        // The model keeps 0 for the rejected signal.
        assertEquals(Integer.valueOf(0), page.devices.get(1).getWifiRssi());
    }

    @Test
    public void aMeterWithItsOwnLoginLeavesTheSettingsLoginToTheOtherDevices() throws Exception {
        int port = AppDriver.freePort();
        // The meter accepts only its own user and password, and the password contains "#".
        DeviceStandIn meter = devices.add("127.0.0.20", port).relays(1).energy().credentials("owner", "s3#cret").start();
        DeviceStandIn lamp = devices.add("127.0.0.21", port).relays(1).start();
        AppDriver.settings("127.0.0", port);
        AppDriver.storeDevice(meter, "Meter", "E", 0);
        // The update has no WHERE clause, so it must run before the lamp is stored; that way only
        // the meter's row gets the own login.
        new DeviceDatabase(AppDriver.app()).getWritableDatabase().execSQL(
                "UPDATE DEVICE_TABLE SET COLUMN_DEVICE_USER='owner', COLUMN_DEVICE_PWRD='s3#cret'");
        AppDriver.storeDevice(lamp, "Lamp", "1", 0);
        DeviceListFragment page = AppDriver.page(AppDriver.start().get(), 0);
        // the meter answers its own login, "#" included; the lamp is asked with the settings' login
        assertTrue(MainScreenSupport.tileShows(page, 0, "42.00 W"));
        // The lamp's request carries the settings' user and password in the query string.
        assertTrue(lamp.requests().contains("/cm?cmnd=STATUS 0&user=admin&password=password"));
        assertFalse(lamp.requests().toString(), lamp.requests().toString().contains("owner"));
    }
}
