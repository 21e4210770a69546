/*
 * Checks how daily energy gets into the database and how the monthly bar charts read it back. When
 * MainActivity starts or resumes, each energy row's host is asked for STATUS 0. Its Yesterday
 * value is appended to the row's history as {date:value}, once per date, and its Total replaces
 * the stored total. Power_Activity groups these histories by device, by group or overall, sums the
 * chosen month and divides that sum by the number of stored day entries to get the daily average.
 * The static helpers are shared with PowerChartExportTest and write rows directly, so the charts
 * can be tested without devices that answer.
 */
package com.example.tasmotaremota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.robtech.tasmotaremota.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.devices.DeviceDatabase;
import app.devices.DeviceModel;
import devicestandin.DeviceStandIn;
import testsupport.AppDriver;
import testsupport.Devices;

/** J25 yesterday's energy into the database, J22 monthly energy bars (Power_Activity DEVICE/GROUP/TOTAL). */
@RunWith(RobolectricTestRunner.class)
public class PowerHistoryTest {
    @Rule
    public final Devices devices = new Devices();

    /**
     * Locale.ROOT keeps digits and separators fixed whatever the default locale is, and
     * Calendar.add rolls over month and year, so an offset of -1 on the first of a month still
     * gives the last day of the month before.
     */
    static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern, Locale.ROOT).format(c.getTime());
    }

    /** The device rows by name. */
    static java.util.Map<String, DeviceModel> rows() {
        // Names are the keys, so when two rows share a name only the later one from getDevices is
        // kept.
        java.util.Map<String, DeviceModel> map = new java.util.HashMap<>();
        for (DeviceModel d : new DeviceDatabase(AppDriver.app()).getDevices(0, null)) {
            map.put(d.name, d);
        }
        return map;
    }

    /** Stores an energy row with a stored history, as J25 leaves it, for a device that does not answer. */
    static void storeHistory(String address, int port, String name, String code, int group, String history) {
        AppDriver.storeDevice(new DeviceStandIn(address, port), name, code, group);
        // The update matches by name, so every row with that name gets the same history; passing
        // null leaves the column null, like a row written before any history existed.
        new DeviceDatabase(AppDriver.app()).getWritableDatabase().execSQL(
                "UPDATE DEVICE_TABLE SET COLUMN_POWER=? WHERE COLUMN_DEVICE_NAME=?", new Object[]{history, name});
    }

    /** Main menu item3 (power) then the dialog item; returns the Power_Activity it starts. */
    static Power_Activity openPower(MainActivity main, int item) {
        shadowOf(main).clickMenuItem(R.id.item3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // The dialog item decides the POWER TYPE extra of the started intent, which the activity
        // built next reads during setup.
        Intent next = shadowOf(main).getNextStartedActivity();
        Power_Activity power = Robolectric.buildActivity(Power_Activity.class, next).setup().get();
        // Gives the activity 200 ms on the looper to load before the caller reads its chart.
        AppDriver.pumpUntil(200, () -> false);
        return power;
    }

    static String summary(Power_Activity power) {
        return ((TextView) power.findViewById(R.id.textView5)).getText().toString();
    }

    @Test
    public void startAndResumeStoreYesterdaysEnergyOncePerDate() throws Exception {
        int port = AppDriver.freePort();
        // The plug answers from the start with fixed Yesterday and Total values; the late device
        // has energy but is not started, so it cannot answer at launch.
        DeviceStandIn plug = devices.add("127.0.0.90", port).relays(1).energy().names("Plug").start()
                .setEnergy("Yesterday", "2.468").setEnergy("Total", "120.500");
        DeviceStandIn late = devices.add("127.0.0.108", port).relays(1).energy();
        AppDriver.settings("127.0.0", port);
        storeHistory(plug.getAddress(), port, "Plug energy", "E", 0, "{2020-01-01:01.000}");
        AppDriver.storeDevice(late, "Late energy", "E", 0);
        String yesterday = day(-1, "yyyy-MM-dd");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits up to ten seconds until the plug's row holds yesterday's date, which shows that
        // the STATUS 0 reply was stored.
        assertTrue(AppDriver.pumpUntil(10000, () -> rows().get("Plug energy").powerUsage.contains(yesterday)));
        assertTrue(plug.commands().contains("STATUS 0"));
        // the device's Yesterday (not its Power 42), padded to 00.000, appended; Total replaced
        assertEquals("{2020-01-01:01.000}{" + yesterday + ":02.468}", rows().get("Plug energy").powerUsage);
        assertEquals("120.500", rows().get("Plug energy").powerTotal);

        // The late device did not answer, so its history stays empty rather than getting a zero
        // entry.
        assertEquals("", rows().get("Late energy").powerUsage);

        // resume: the device that was off at start is stored now, the stored date is not stored again
        late.start();
        // On resume these new values must be ignored because yesterday is already in the plug's
        // history; the total is kept as well, so Total is replaced only together with a new entry.
        plug.setEnergy("Yesterday", "7.777").setEnergy("Total", "130.000");
        main.pause().resume();
        assertTrue(AppDriver.pumpUntil(10000, () -> rows().get("Late energy").powerUsage.contains(yesterday)));
        // 01.234 is the value the late device reports, since this test never set its energy.
        assertEquals("{" + yesterday + ":01.234}", rows().get("Late energy").powerUsage);
        // Extra looper time so that any second, unwanted write to the plug would already have
        // happened before the checks below.
        AppDriver.pumpUntil(500, () -> false);
        assertEquals("{2020-01-01:01.000}{" + yesterday + ":02.468}", rows().get("Plug energy").powerUsage);
        assertEquals("120.500", rows().get("Plug energy").powerTotal);
    }

    @Test
    public void monthlyBarsByDeviceFollowTheYearAndMonthSpinners() throws Exception {
        int port = AppDriver.freePort();
        AppDriver.settings("127.0.0", port);
        String month = day(0, "yyyy-MM");
        storeHistory("127.0.0.91", port, "Heater", "E", 0,
                "{2022-03-05:03.000}{" + month + "-01:01.500}{" + month + "-02:02.500}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Power_Activity power = openPower(main, 0);
        assertEquals("DEVICE", power.getIntent().getStringExtra("POWER TYPE"));
        // The month total is 1.500 + 2.500 = 4.000, and over two stored days that averages 2.000;
        // the older entry lies in another month and is left out.
        assertEquals("Power consumption - Device\n Month total = 4.000 kWh\n Daily average = 2.000 kWh",
                summary(power));
        assertEquals(33, power.barChart.data.sets.get(0).entries.size());
        // Entries are indexed by day of month, so the second day's 2.500 sits at index 2.
        assertEquals(2.5f, power.barChart.data.sets.get(0).entries.get(2).y, 0.001f);

        ((Spinner) power.findViewById(R.id.year_spinner)).setSelection(1);
        ((Spinner) power.findViewById(R.id.month_spinner)).setSelection(2);
        AppDriver.pumpUntil(200, () -> false);
        assertEquals("Power consumption - Device\n Month total = 3.000 kWh\n Daily average = 3.000 kWh",
                summary(power));
        // The spinner choice that matches the older entry redraws from that entry alone, 3.000
        // over one day, placed at index 5 for its day of month.
        assertEquals(3.0f, power.barChart.data.sets.get(0).entries.get(5).y, 0.001f);
    }
    @Test
    public void refusedOrEmptyRepliesAndOtherRowsOfTheDevice() throws Exception {
        int port = AppDriver.freePort();
        // The locked device demands credentials that the app was never given, so its reply is
        // refused.
        DeviceStandIn locked = devices.add("127.0.0.92", port).relays(1).energy().credentials("admin", "secret")
                .start();
        DeviceStandIn blank = devices.add("127.0.0.93", port).relays(1).energy().start()
                .setEnergy("Yesterday", "null").setEnergy("Total", "null");
        AppDriver.settings("127.0.0", port);
        AppDriver.storeDevice(locked, "Locked energy", "E", 0);
        AppDriver.storeDevice(blank, "Blank relay", "1", 0);
        // Two rows share the blank host, a relay row with code 1 and an energy row with code EC;
        // only the energy row gets history.
        AppDriver.storeDevice(blank, "Blank energy", "EC", 0);
        String yesterday = day(-1, "yyyy-MM-dd");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for both the locked device's STATUS 0 and the blank energy entry makes sure both
        // hosts were asked before the checks run.
        assertTrue(AppDriver.pumpUntil(10000, () -> locked.commands().contains("STATUS 0")
                && rows().get("Blank energy").powerUsage.contains(yesterday)));
        AppDriver.pumpUntil(500, () -> false);
        // a reply without Yesterday/Total stores zeros; the relay row of that host keeps its column
        assertEquals("{" + yesterday + ":00.000}", rows().get("Blank energy").powerUsage);
        assertEquals("0.000", rows().get("Blank energy").powerTotal);
        assertEquals("", rows().get("Blank relay").powerUsage);
        // a device that refuses the credentials (WARNING) stores nothing
        assertEquals("", rows().get("Locked energy").powerUsage);
    }

    @Test
    public void monthlyBarsByGroupAndTotal() throws Exception {
        int port = AppDriver.freePort();
        AppDriver.settings("127.0.0", port);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // no energy devices: the power screen says so and closes
        Power_Activity none = openPower(main, 2);
        // With no energy rows the activity shows a toast and finishes itself.
        assertEquals("No Power Devices Found", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        String month = day(0, "yyyy-MM");
        storeHistory("127.0.0.94", port, "Heater", "E", 0, "{" + month + "-01:01.500}{" + month + "-02:02.500}");
        storeHistory("127.0.0.95", port, "Fridge", "E", 0, "{" + month + "-01:00.500}");
        storeHistory("127.0.0.96", port, "Pump", "EC", 1, "{" + month + "-01:04.000}{2022-03-05:09.000}");
        storeHistory("127.0.0.101", port, "Old meter", "E", 0, null); // no history column yet

        Power_Activity group = openPower(main, 1);
        Spinner groups = group.findViewById(R.id.group_spinner);
        // Only groups 0 and 1 hold energy rows, so the spinner offers two entries.
        assertEquals(2, groups.getAdapter().getCount());
        // Group 0 has three day entries, 1.500, 2.500 and 0.500, for a total of 4.500, and 4.500 /
        // 3 = 1.500, so the average divides by entries rather than by distinct days.
        assertEquals("Power consumption - Group\n Month total = 4.500 kWh\n Daily average = 1.500 kWh",
                summary(group));
        // Day 1 adds the heater's 1.500 and the fridge's 0.500 to make 2.0.
        assertEquals(2.0f, group.barChart.data.sets.get(0).entries.get(1).y, 0.001f);
        groups.setSelection(1);
        AppDriver.pumpUntil(200, () -> false);
        // Group 1 holds only the pump, whose single entry this month is 4.000; its older entry
        // falls in another month.
        assertEquals("Power consumption - Group\n Month total = 4.000 kWh\n Daily average = 4.000 kWh",
                summary(group));

        Power_Activity total = openPower(main, 2);
        // All four entries this month add up to 8.500, and 8.500 / 4 = 2.125; the old meter's null
        // history adds nothing.
        assertEquals("Power consumption - Total\n Month total = 8.500 kWh\n Daily average = 2.125 kWh",
                summary(total));
        // Day 1 across all rows: 1.500 + 0.500 + 4.000 = 6.0.
        assertEquals(6.0f, total.barChart.data.sets.get(0).entries.get(1).y, 0.001f);
    }
}
