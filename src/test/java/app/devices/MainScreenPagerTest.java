package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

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

import devicestandin.DeviceStandIn;
import testsupport.AppDriver;
import testsupport.Devices;

/** J2 group tabs and pager, J3 the group page and its tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class MainScreenPagerTest {
    @Rule
    public final Devices devices = new Devices();

    /**
     * Joins the tab titles with "|", e.g. "group 1|group 2".
     */
    private static String tabs(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(i == 0 ? "" : "|").append(tabs.getTabAt(i).getText());
        }
        return out.toString();
    }

    @Test
    public void basicShowsTwoGroupTabsAndAsksForTheUpgradeOnEveryPageChange() throws Exception {
        int port = AppDriver.freePort();
        DeviceStandIn plug = devices.add("127.0.0.10", port).relays(2).start();
        AppDriver.settings("127.0.0", port);
        AppDriver.storeDevice(plug, "Lamp", "1", 0);
        // Group index 1 puts Pump on the second tab.
        AppDriver.storeDevice(plug, "Pump", "2", 1);

        MainActivity main = AppDriver.start().get();
        assertEquals("group 1|group 2", tabs(main));
        TabLayout tabLayout = main.findViewById(R.id.tab_layout);
        tabLayout.getTabAt(1).view.performClick();
        // The condition is never true, so this only lets the pager settle for 500 ms.
        AppDriver.pumpUntil(500, () -> false);
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertEquals(1, MainActivity.selectedTab);
        assertTrue(MainScreenSupport.tileShows(AppDriver.page(main, 1), 0, "Pump"));
        // In the basic edition one page change gives exactly one upgrade snackbar.
        assertEquals(1, AppDriver.snackbars(main).size());
        assertEquals(main.getString(R.string.Premium_8_Groups), AppDriver.snackbar(main));
    }

    @Test
    public void fullShowsATabForEachConfiguredGroupWithoutTheUpgradeMessage() throws Exception {
        int port = AppDriver.freePort();
        DeviceStandIn plug = devices.add("127.0.0.10", port).relays(2).start();
        AppDriver.settings("127.0.0", port);
        // The group count in the settings gives the full edition three tabs.
        AppDriver.prefs().edit().putInt("SelratorGroupQty", 3).commit();
        AppDriver.storeDevice(plug, "Pump", "2", 2);

        MainActivity full = AppDriver.upgrade(AppDriver.start());
        assertEquals("group 1|group 2|group 3", tabs(full));
        ((TabLayout) full.findViewById(R.id.tab_layout)).getTabAt(2).view.performClick();
        assertTrue(MainScreenSupport.tileShows(AppDriver.page(full, 2), 0, "Pump"));
        assertEquals(2, MainActivity.selectedTab);
        // The full edition changes pages without any upgrade message.
        assertTrue(AppDriver.snackbars(full).isEmpty());
    }

    @Test
    public void groupPageShowsATileForEveryKindOfDevice() throws Exception {
        int port = AppDriver.freePort();
        // Relay 1 is on, and the memories read 42 and 7.
        DeviceStandIn plug = devices.add("127.0.0.10", port).relays(2).energy().setPower(1, true).setMem(1, "42").setMem(2, "7").start();
        DeviceStandIn fan = devices.add("127.0.0.11", port).fan().setFanSpeed(2).start();
        DeviceStandIn lamp = devices.add("127.0.0.12", port).light(DeviceStandIn.LIGHT_W).setPower(1, true).start();
        DeviceStandIn board = devices.add("127.0.0.13", port).sensors().start();
        AppDriver.settings("127.0.0", port);
        // With two memories set, the meter tile lists Mem1 and Mem2 after its energy values.
        AppDriver.prefs().edit().putInt("SelratorMemQty", 2).commit();
        AppDriver.storeDevice(plug, "Lamp", "1", 0);
        AppDriver.storeDevice(plug, "Meter", "E", 0);
        AppDriver.storeDevice(fan, "Fan", "1F", 0);
        AppDriver.storeDevice(lamp, "Desk", "W", 0);
        AppDriver.storeDevice(board, "Climate", "THDP", 0);
        // The sensor board backs two rows with different codes, THDP and I.
        AppDriver.storeDevice(board, "Light", "I", 0);

        MainActivity main = AppDriver.start().get();
        DeviceListFragment page = AppDriver.page(main, 0);
        // The illuminance tile, row 5, shows 250 after the first reply.
        assertTrue(MainScreenSupport.tileShows(page, 5, "250"));
        // THDP shows its readings from the second reply on (the first finds the row "offline")
        AppDriver.advance(3000);
        assertTrue(MainScreenSupport.tileShows(page, 4, "1014"));
        // Suffix after the host in the full detail view: port, then the field separator.
        String address = ":" + port + " | ";
        assertEquals("Lamp | 127.0.0.10" + address + "Switch 1 | ON | Wifi: [CH 6] 80%", MainScreenSupport.tileText(page, 0));
        assertEquals("Meter | 127.0.0.10" + address
                + "Voltage/Current/Power/Power factor//Today/Yesterday/Total//Mem1/Mem2 | "
                + "230.00 V/0.18 A/42.00 W/0.95//0.50 kWh/1.23 kWh/12.35 kWh//42/7 | Wifi: [CH 6] 80%",
                MainScreenSupport.tileText(page, 1));
        assertEquals("Fan | 127.0.0.11" + address + "Fan speed | Medium | Wifi: [CH 6] 80%", MainScreenSupport.tileText(page, 2));
        assertEquals("Desk | 127.0.0.12" + address + "W | ON | Wifi: [CH 6] 80% | Brightness", MainScreenSupport.tileText(page, 3));
        assertEquals("Climate | 127.0.0.13" + address + "Temperature/Humidity/Dew point/Pressure | 20.1°/40.0%/6.3°/1014 hPa | Wifi: [CH 6] 80%",
                MainScreenSupport.tileText(page, 4));
        assertEquals("Light | 127.0.0.13" + address + "Illuminance | 250lx | Wifi: [CH 6] 80%", MainScreenSupport.tileText(page, 5));
        // With a single meter the header's Today, Yesterday and Total equal that meter's readings.
        assertEquals(Arrays.asList("group 1", "Today : 0.50 kWh", "Yesterday : 1.23 kWh", "Total : 12.35 kWh"),
                AppDriver.texts(page.getView()).subList(0, 4));
        View header = page.getView().findViewById(R.id.group_title_card);
        // The first group's header is drawn with the col_2 drawable.
        assertEquals(R.drawable.col_2, shadowOf(header.getBackground()).getCreatedFromResId());
        // A plain click only shows the hint toast; the group menu needs a long-press.
        header.performClick();
        assertEquals(main.getString(R.string.longclick_groupmenu), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void basicDetailHidesAddressesTheHeaderSumsTheMetersAndNoSignalShowsOffline() throws Exception {
        int port = AppDriver.freePort();
        DeviceStandIn meter = devices.add("127.0.0.10", port).energy().start();
        DeviceStandIn heater = devices.add("127.0.0.11", port).energy().setEnergy("Today", "1.250").start();
        // RSSI 0 makes the row show offline even though the device answers with its relay on.
        DeviceStandIn weak = devices.add("127.0.0.12", port).relays(1).setPower(1, true).rssi(0).start();
        AppDriver.settings("127.0.0", port);
        // The basic detail setting leaves out addresses and Wi-Fi from the tile text.
        AppDriver.prefs().edit().putString("SelratorDetail", "basic").commit();
        AppDriver.storeDevice(meter, "Meter", "E", 0);
        AppDriver.storeDevice(heater, "Heater", "E", 0);
        AppDriver.storeDevice(weak, "Shed", "1", 0);
        DeviceListFragment page = AppDriver.page(AppDriver.start().get(), 0);
        // Waits until Shed has been polled and the header shows both meters' Today summed: 0.50 +
        // 1.250 = 1.75.
        assertTrue(AppDriver.pumpUntil(5000, () -> weak.commands().contains("STATUS 0")
                && AppDriver.texts(page.getView()).contains("Today : 1.75 kWh")));
        assertTrue(MainScreenSupport.tileShows(page, 1, "0.18 A"));
        // The header adds raw readings before rounding, so Yesterday and Total (2.47 and 24.69)
        // differ from twice the shown 1.23 and 12.35.
        assertEquals(Arrays.asList("group 1", "Today : 1.75 kWh", "Yesterday : 2.47 kWh", "Total : 24.69 kWh"),
                AppDriver.texts(page.getView()).subList(0, 4));
        assertEquals("Heater | Voltage/Current/Power/Power factor//Today/Yesterday/Total | "
                + "230.00 V/0.18 A/42.00 W/0.95//1.25 kWh/1.23 kWh/12.35 kWh", MainScreenSupport.tileText(page, 1));
        // The offline row shows only its name and "offline".
        assertEquals("Shed | offline", MainScreenSupport.tileText(page, 2));
    }
}
