/*
 * Checks the device timers screen, reached by long-pressing the first tile and choosing menu item
 * 2. The screen reads the device's sixteen timers and status, shows them as tabs, and writes them
 * back on update. openTimers builds the screen from the started intent, then waits for either
 * sixteen tabs or an error snackbar, so the same helper serves both the success and the failure
 * tests. Full mode sends all sixteen Timer commands, basic mode only Timer 1. An unreachable
 * device or an unreadable status reply closes the screen.
 */
package com.example.tasmotaremota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.advanceUntil;
import static testsupport.AppDriver.snackbar;
import static testsupport.AppDriver.start;
import static testsupport.AppDriver.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.robtech.tasmotaremota.R;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.devices.DeviceDatabase;
import app.devices.DeviceModel;
import devicestandin.DeviceStandIn;
import testsupport.AppDriver;
import testsupport.Devices;

/** J10 device timers: device menu item 2 of a long-pressed tile opens Timers_Activity_2 on the device's TIMERS. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TimersActivityTest {
    @Rule
    public final Devices devices = new Devices();

    /**
     * Two relays named Lamp and Pump. Callers decide whether to start the device, and one test
     * leaves it stopped so nothing answers.
     */
    private DeviceStandIn standIn(String address) throws Exception {
        return devices.add(address).relays(2).names("Lamp", "Pump");
    }

    private static void store(DeviceStandIn device, String name, String user, String password) {
        new DeviceDatabase(AppDriver.app());
        // Passes "06:10" and "20:15" as the row's sunrise and sunset times. The sunset radio later
        // fills the time field from the second value.
        DeviceDatabase.addDevice(new DeviceModel(0, device.getAddress(), String.valueOf(device.getPort()), name, user,
                password, "1", "00", "offline", 0, 0, "06:10", "20:15", "----------", "", "mems", "", "unused", "50",
                "50,50,50", "325", "50"));
    }

    /** Long-press on the first tile, menu item 2 (Edit timers), then the screen the started intent names. */
    private static Timers_Activity_2 openTimers(Activity main) {
        // Index 2 of the long-press menu must be "Edit timers", or the click would open some other
        // screen.
        AlertDialog menu = AppDriver.longPress(AppDriver.page(main, 0), 0);
        assertEquals("Edit timers", shadowOf(menu).getItems()[2].toString());
        shadowOf(menu).clickOnItem(2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Timers_Activity_2.class.getName(), intent.getComponent().getClassName());
        Timers_Activity_2 timers = Robolectric.buildActivity(Timers_Activity_2.class, intent).setup().get();
        // Stops on either outcome: the sixteen tabs of a successful read, or the snackbar an error
        // shows.
        advanceUntil(() -> tabTexts(timers).size() == 16 || snackbar(timers) != null);
        return timers;
    }

    private static List<String> tabTexts(Timers_Activity_2 timers) {
        TabLayout tabs = timers.findViewById(R.id.tab_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tab labels hold two lines. Replacing the newline with '/' turns them into strings
            // such as "Timer 3/Sw1[ON]".
            out.add(String.valueOf(tabs.getTabAt(i).getText()).replace('\n', '/'));
        }
        return out;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps the field, moves the framework time picker and presses OK. */
    private static void pickTime(Activity activity, int id, int hour, int minute) {
        // Taps the field, then moves the dialog the tap opened, found as the latest alert dialog,
        // and presses OK.
        click(activity, id);
        TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<String> timerCommands(DeviceStandIn device) {
        // Keeps only Timer commands, so status and power requests made by the screen are not
        // counted.
        return device.commands().stream().filter(c -> c.startsWith("Timer")).collect(Collectors.toList());
    }

    @Test
    public void fullEditsTimersAndSavesAllSixteenToTheDevice() throws Exception {
        // In timer 3 the Days string reads from Sunday: "0111110" is Monday to Friday. Timer 5 is
        // sunrise mode with a negative offset on output 2.
        DeviceStandIn plug = standIn("127.0.0.70").start()
                .setTimer(3, "{\"Enable\":1,\"Mode\":0,\"Time\":\"07:30\",\"Window\":0,\"Days\":\"0111110\",\"Repeat\":1,\"Output\":1,\"Action\":1}")
                .setTimer(5, "{\"Enable\":1,\"Mode\":1,\"Time\":\"-00:30\",\"Days\":\"1000001\",\"Output\":2,\"Action\":3}");
        store(plug, "Lamp", "", "");
        Timers_Activity_2 timers = openTimers(upgrade(start()));
        // Waits until the reported relay count of 2 has disabled the third switch button.
        AppDriver.pumpUntil(5000, () -> !timers.findViewById(R.id.btn_sw3).isEnabled());

        // 16 tabs from TIMERS, armed ones with output and action; the first ON timer of switch 1 shown
        assertEquals("Timer 3/Sw1[ON]", tabTexts(timers).get(2));
        // Action labels follow the action number: 0 OFF, 1 ON, 2 TOG, 3 BNK, as the tabs in this
        // test show.
        assertEquals("Timer 5/Sw2[BNK]", tabTexts(timers).get(4));
        assertEquals("Timer 16", tabTexts(timers).get(15));
        // The screen opens on the first armed ON timer of switch 1, which is timer 3 at tab index
        // 2.
        assertEquals(2, ((TabLayout) timers.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        assertEquals("Lamp (Sw1)", text(timers, R.id.textView5));
        assertEquals(View.VISIBLE, timers.findViewById(R.id.timer_detail).getVisibility());
        assertEquals("3", text(timers, R.id.timer_number));
        assertEquals("07:30", text(timers, R.id.et_time));
        assertTrue(((CheckBox) timers.findViewById(R.id.MonBox)).isChecked());
        assertFalse(((CheckBox) timers.findViewById(R.id.SunBox)).isChecked());
        assertTrue(timers.findViewById(R.id.btn_sw2).isEnabled()); // the device reports two relays
        View timeline = timers.findViewById(R.id.imageView2);
        assertEquals(View.VISIBLE, timeline.getVisibility()); // C7
        assertNotNull(((android.widget.ImageView) timeline).getDrawable());

        // timer 3: time, days, action, output, repeat, window
        pickTime(timers, R.id.et_time, 8, 45);
        assertEquals("08:45", text(timers, R.id.et_time));
        // Ticking Sunday turns "0111110" into "1111110".
        click(timers, R.id.SunBox);
        click(timers, R.id.btn_toggle);
        // Switching the output renames the label and the tab together, and btn_toggle has already
        // made the action TOG.
        click(timers, R.id.btn_sw2);
        assertEquals("Pump (Sw2)", text(timers, R.id.textView5));
        assertEquals("Timer 3/Sw2[TOG]", tabTexts(timers).get(2));
        // Clicking repeat clears it, from 1 to 0.
        click(timers, R.id.timer_repeat);
        ((TextView) timers.findViewById(R.id.et_window)).setText("1");
        ((EditText) timers.findViewById(R.id.et_window)).getText().insert(0, "2"); // 21 is over 15
        // Putting "2" in front of "1" would make 21, above the limit of 15, so the edit is refused
        // and "1" stays.
        assertEquals("1", text(timers, R.id.et_window));
        ((TextView) timers.findViewById(R.id.et_window)).setText("5");
        // timer 4: arm, sunset mode, offset and sign
        ((TabLayout) timers.findViewById(R.id.tab_layout)).getTabAt(3).view.performClick();
        assertEquals("4", text(timers, R.id.timer_number));
        // Arming an empty timer gives it output 1 with action OFF.
        click(timers, R.id.timer_arm);
        assertEquals("Timer 4/Sw1[OFF]", tabTexts(timers).get(3));
        click(timers, R.id.radio_sunset);
        // The sunset radio shows the row's stored sunset time, 20:15, in the time field.
        assertEquals("20:15", text(timers, R.id.et_time));
        pickTime(timers, R.id.et_adjust_time, 0, 45);
        assertEquals("+", text(timers, R.id.plus_minus));
        // The offset starts positive, and one click flips the sign without touching the picked
        // 00:45.
        click(timers, R.id.plus_minus);
        assertEquals("-", text(timers, R.id.plus_minus));
        assertEquals("00:45", text(timers, R.id.et_adjust_time));

        // Waits for all sixteen commands and the success snackbar, since the timers are written in
        // parallel.
        click(timers, R.id.btn_update_timer);
        assertTrue(advanceUntil(() -> timerCommands(plug).size() == 16 && "All timers updated".equals(snackbar(timers))));
        assertEquals("{Enable=1, Mode=0, Time=08:45, Window=5, Days=1111110, Repeat=0, Output=2, Action=2}",
                plug.timer(3).toString());
        // Sunset is Mode 2, and the signed offset is sent as the time, so "-" with 00:45 gives
        // -00:45.
        assertEquals("{Enable=1, Mode=2, Time=-00:45, Window=0, Days=0000000, Repeat=0, Output=1, Action=0}",
                plug.timer(4).toString());
        // Timer 5 was not edited, yet it is written back with Window and Repeat set to 0.
        assertEquals("{Enable=1, Mode=1, Time=-00:30, Window=0, Days=1000001, Repeat=0, Output=2, Action=3}",
                plug.timer(5).toString());
        // the 16 commands travel in parallel, so they may arrive in any order
        for (int n = 1; n <= 16; n++) {
            // Only the prefix is matched because the order of arrival differs from run to run.
            String prefix = "Timer" + n + " {";
            assertTrue(prefix, timerCommands(plug).stream().anyMatch(c -> c.startsWith(prefix)));
        }
    }

    @Test
    public void basicReadsWithTheRowsCredentialsAndSavesTimer1Only() throws Exception {
        // C23: a device with its own password answers only those credentials
        DeviceStandIn plug = standIn("127.0.0.71").credentials("owner", "s3cret").start();
        // The row carries the device's own pair, so a read with any other credentials would fail.
        store(plug, "Lamp", "owner", "s3cret");
        Timers_Activity_2 timers = openTimers(start().get());

        assertEquals(16, tabTexts(timers).size());
        assertEquals("Timer 1", tabTexts(timers).get(0));
        assertEquals("1", text(timers, R.id.timer_number));
        click(timers, R.id.timer_arm);
        click(timers, R.id.radio_sunrise);
        click(timers, R.id.btn_update_timer);

        // Basic mode still shows all sixteen tabs but sends Timer 1 only, then shows a red
        // snackbar.
        assertTrue(advanceUntil(() -> "Only timer 1 updated, upgrade for all timers".equals(snackbar(timers))));
        assertEquals(Color.RED, ((ColorDrawable) AppDriver.lastSnackbar(timers).getBackground()).getColor());
        assertEquals(1, timerCommands(plug).size());
        assertEquals(1, plug.timer(1).get("Enable"));
        // Sunrise is Mode 1, matching the radio clicked above.
        assertEquals(1, plug.timer(1).get("Mode"));
    }

    @Test
    public void unreachableDeviceShowsTheErrorAndClosesTheScreen() throws Exception {
        // Not started, so openTimers ends on the error snackbar rather than on sixteen tabs.
        DeviceStandIn gone = standIn("127.0.0.72"); // never started: nothing listens there
        store(gone, "Lamp", "", "");
        Timers_Activity_2 timers = openTimers(start().get());

        // The error names the address, no tabs are built, and the update button is hidden.
        assertTrue(snackbar(timers).contains("127.0.0.72"));
        assertEquals(0, tabTexts(timers).size());
        assertEquals(View.INVISIBLE, timers.findViewById(R.id.btn_update_timer).getVisibility());
        // The screen finishes on its own once the 2500 ms of clock have passed.
        AppDriver.advance(2500);
        assertTrue(timers.isFinishing());
    }

    @Test
    public void aStatusReplyThatCannotBeReadShowsTheErrorAndClosesTheScreen() throws Exception {
        // The status reply carries "[]" in place of its StatusSNS value, so reading the timers
        // works but reading the status does not.
        DeviceStandIn plug = standIn("127.0.0.73").replace("StatusSNS", "[]").start();
        store(plug, "Lamp", "", "");
        Timers_Activity_2 timers = openTimers(start().get());

        assertEquals(16, tabTexts(timers).size()); // TIMERS was read
        assertTrue(ShadowToast.getTextOfLatestToast().contains("StatusSNS"));
        // Unlike the unreachable case, this failure is shown as a toast naming StatusSNS, and the
        // screen finishes immediately.
        assertTrue(timers.isFinishing());
    }
}
