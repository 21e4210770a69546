/*
 * Drives the power screens end to end under Robolectric. A BASIC user who opens live power gets
 * only an upgrade snackbar. A FULL user sees quarter-hour readings, written straight into
 * POWER_TABLE, appear at the next one-minute redraw; the test then switches group, resets the
 * readings through a confirmation dialog and checks that destroying the screen stops the redraw.
 * The export test picks a start date and an end date in two successive pickers and reads back the
 * CSV file written under the app's external files directory. It first makes that file unwritable,
 * then checks the share intent. Device rows are written through the PowerHistoryTest helpers
 * before the main screen opens.
 */
package com.example.tasmotaremota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import com.robtech.tasmotaremota.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.devices.DeviceDatabase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import testsupport.AppDriver;

/** J23 live power chart (FULL) and its reset, J24 CSV export of a date range. */
@RunWith(RobolectricTestRunner.class)
public class PowerChartExportTest {

    /**
     * Opens a new DeviceDatabase on every call, so the statement runs against the same database
     * the activities read; the args fill the placeholders in order.
     */
    static void sql(String statement, Object... args) {
        new DeviceDatabase(AppDriver.app()).getWritableDatabase().execSQL(statement, args);
    }

    /** The points of the chart's reading line (the second set; the first is the average line). */
    static LineDataSet readings(Power_Activity power) {
        // Index 1 is the reading line; index 0 holds the average line, which the live test reads
        // directly.
        return power.lineChart.data.sets.get(1);
    }

    @Test
    public void basicShowsTheUpgradeMessageForLivePowerCharts() throws Exception {
        AppDriver.settings("127.0.0", AppDriver.freePort());
        MainActivity main = ScannerTest.main();
        shadowOf(main).clickMenuItem(R.id.item3);
        // Item 4 of the power dialog is live power; in BASIC it shows a snackbar instead of
        // starting Power_Activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        // The condition never turns true, so this only runs the looper for 200 ms to let the
        // snackbar appear.
        AppDriver.pumpUntil(200, () -> false);
        TextView snack = main.findViewById(R.id.snackbar_text);
        assertEquals("Upgrade to premium for power charts", snack.getText().toString());
        Intent next = shadowOf(main).getNextStartedActivity();
        // Either no started activity or one without a component means the power screen was not
        // opened.
        assertTrue(next == null || next.getComponent() == null);
    }

    @Test
    public void fullShowsTheDaysQuarterHourReadingsAndResetsThem() throws Exception {
        int port = AppDriver.freePort();
        AppDriver.settings("127.0.0", port);
        PowerHistoryTest.storeHistory("127.0.0.97", port, "Heater", "E", 0, "");
        PowerHistoryTest.storeHistory("127.0.0.98", port, "Pump", "EC", 1, "");
        MainActivity basic = ScannerTest.main();
        // buyUpgrade hands back the intent that restarts the app; the splash screen built from it
        // must report premium before the next main screen is built in FULL.
        Intent restart = AppDriver.buyUpgrade(basic);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        assertEquals("Premium (v2.2.3a)", ((TextView) splash.findViewById(R.id.textView22)).getText().toString());
        // Advancing the clock by a second lets the splash screen start its next activity, which
        // the next line collects.
        AppDriver.advance(1000);
        MainActivity full = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();

        shadowOf(full).clickMenuItem(R.id.item3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        ActivityController<Power_Activity> screen = Robolectric.buildActivity(Power_Activity.class,
                shadowOf(full).getNextStartedActivity()).setup();
        Power_Activity power = screen.get();
        AppDriver.pumpUntil(200, () -> false);
        assertEquals("Live power", power.getSupportActionBar().getTitle().toString());
        // no readings yet: the chart makes the day's rows and shows an empty line
        assertEquals(0, readings(power).entries.size());
        // Opening the chart created the day's row for the pump host with one value per quarter
        // hour: 24 hours × 4 = 96 slots.
        assertEquals(96, new DeviceDatabase(AppDriver.app()).getPowerValues("127.0.0.98").size());

        // readings arrive (as the sampling stores them) and show at the next minute's redraw
        sql("UPDATE POWER_TABLE SET COLUMN_0000='100', COLUMN_0015='200' WHERE COLUMN_IP='127.0.0.97'");
        sql("UPDATE POWER_TABLE SET COLUMN_1200='60' WHERE COLUMN_IP='127.0.0.98'");
        // Nothing changes on screen until the clock moves a full minute and fires the scheduled
        // redraw.
        AppDriver.advance(60000);
        assertEquals(2, readings(power).entries.size());
        assertEquals(200f, readings(power).entries.get(1).y, 0.001f);
        assertEquals(96, power.lineChart.data.sets.get(0).entries.size());
        // The 96-point average line holds the mean of 100 and 200, here 150, read at index 50.
        assertEquals(150f, power.lineChart.data.sets.get(0).entries.get(50).y, 0.001f);

        ((Spinner) power.findViewById(R.id.group_spinner)).setSelection(1);
        AppDriver.pumpUntil(200, () -> false);
        Entry noon = readings(power).entries.get(0);
        // The x value is the slot index: 12 hours × 4 slots per hour = 48.
        assertEquals(48f, noon.x, 0.001f);
        assertEquals(60f, noon.y, 0.001f);

        power.findViewById(R.id.btn_reset).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reset all power devices?", ((TextView) confirm.findViewById(R.id.del_dev)).getText().toString());
        // Confirming resets every power device, so both the pump's slot 48 and the heater's slot 1
        // (00:15) read back as null.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.pumpUntil(200, () -> false);
        assertEquals(0, readings(power).entries.size());
        assertNull(new DeviceDatabase(AppDriver.app()).getPowerValues("127.0.0.98").get(48));
        assertNull(new DeviceDatabase(AppDriver.app()).getPowerValues("127.0.0.97").get(1));

        // leaving the screen ends the minute's redraw
        screen.pause().stop().destroy();
        // refreshRunnable is the one-minute redraw; after destroy the handler must no longer hold
        // it.
        assertFalse(power.handler.hasCallbacks(power.refreshRunnable));
    }

    /** Power dialog item 3, then the start and end dates in their pickers. */
    private static void exportFebruary28ToMarch1(MainActivity main) {
        // Item 3 of the power dialog starts the CSV export by opening the start-date picker.
        shadowOf(main).clickMenuItem(R.id.item3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        DatePickerDialog start = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 1 and 2 pick the second and third months.
        start.updateDate(2024, 1, 28);
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.pumpUntil(100, () -> false);
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Confirming the first picker must open a new dialog for the end date rather than reuse
        // the first one.
        assertTrue(end != start);
        end.updateDate(2024, 2, 1);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.pumpUntil(100, () -> false);
    }

    @Test
    public void csvExportOfADateRangeIsSharedThroughTheFileProvider() throws Exception {
        int port = AppDriver.freePort();
        AppDriver.settings("127.0.0", port);
        // The heater history holds one day before the range and two days inside it; the earlier
        // day must not appear in the export.
        PowerHistoryTest.storeHistory("127.0.0.99", port, "Heater", "E", 0,
                "{2024-02-27:09.000}{2024-02-28:01.500}{2024-03-01:02.250}");
        PowerHistoryTest.storeHistory("127.0.0.100", port, "Pump", "EC", 1, "");
        // Only the heater gets a stored total, so the pump's Total cell stays empty.
        sql("UPDATE DEVICE_TABLE SET COLUMN_POWER_TOTAL='120.500' WHERE COLUMN_DEVICE_NAME='Heater'");
        MainActivity main = ScannerTest.main();
        String name = "TasRem_PowerData_(2024-02-28__2024-03-01).csv";
        File file = new File(main.getExternalFilesDir(null), name);

        // a file that cannot be written shows why and shares nothing
        assertTrue(file.mkdirs());
        exportFebruary28ToMarch1(main);
        assertTrue(AppLaunchTest.snackbar(main).contains(name));
        assertNull(AppLaunchTest.nextStarted(main));
        assertTrue(file.delete());

        exportFebruary28ToMarch1(main);
        // The range crosses a leap day, which has no stored value and still gets its own column
        // holding the text null; the header keeps a space after "IP,".
        assertEquals("IP, NAME,2024-02-28,2024-02-29,2024-03-01,Total\n"
                        + "127.0.0.99,Heater,01.500,null,02.250,120.500\n"
                        + "127.0.0.100,Pump,null,null,null,\n",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through the app's provider authority, with the file name passed
        // through Uri.encode.
        assertEquals("content://com.robtech.tasmotaremota.provider/files/" + Uri.encode(name), uri.toString());
    }
}
