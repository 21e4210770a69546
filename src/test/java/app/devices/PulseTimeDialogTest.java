/*
 * Checks setting a pulse time. A long-pressed tile opens the device menu, and its item 3 opens a
 * PulseTimeDialog with hour, minute and second wheels. Set then sends a PulseTime command to the
 * device. The tests trace how the picked time becomes the number sent: 1 min 30 s becomes 190, 11
 * s becomes 110 and 1 h 0 min 12 s becomes 3712.
 */
package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.advanceUntil;
import static testsupport.AppDriver.snackbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.example.tasmotaremota.MainActivity;
import com.example.tasmotaremota.TimePicker;
import com.robtech.tasmotaremota.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import devicestandin.DeviceStandIn;
import testsupport.AppDriver;
import testsupport.Devices;

/** J11 PulseTime: device menu item 3 of a long-pressed tile, the hh:mm:ss picker, Set. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PulseTimeDialogTest {
    @Rule
    public final Devices devices = new Devices();

    /** Long-press on tile row, menu item 3, the user moves the hour, minute and second wheels, then Set. */
    private static void pulseTime(Activity main, int row, int hours, int minutes, int seconds) {
        AlertDialog menu = AppDriver.longPress(AppDriver.page(main, 0), row);
        assertEquals("Set pulse time", shadowOf(menu).getItems()[3].toString());
        shadowOf(menu).clickOnItem(3);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker instanceof PulseTimeDialog);
        TimePicker wheels = picker.findViewById(R.id.timePicker);
        int[] values = {hours, minutes, seconds};
        // Children 0, 1 and 2 of the TimePicker are the hour, minute and second wheels.
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            // NumberPicker.setValue does not call the change listener, so it is called here by
            // hand with the old and new value, as a user's scroll would.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, values[i]);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void relayGetsItsNumberedPulseTime() throws Exception {
        DeviceStandIn plug = devices.add("127.0.0.80").relays(2).start();
        AppDriver.storeDevice(plug, "Lamp", "1", 0);
        AppDriver.storeDevice(plug, "Pump", "2", 0);
        MainActivity main = AppDriver.start().get();

        pulseTime(main, 1, 0, 1, 30);

        // The snackbar names the tile and shows the time as hours, mins and secs.
        assertTrue(advanceUntil(() -> "Pump PulseTime = \n00 hours : 01 mins : 30 secs".equals(snackbar(main))));
        // 90 seconds are sent as 90 + 100 = 190, numbered 2 for the second relay; relay 1 keeps 0.
        assertTrue(AppDriver.pumpUntil(5000, () -> plug.pulseTime(2) == 190));
        assertTrue(plug.commands().contains("PulseTime2 190"));
        assertEquals(0, plug.pulseTime(1));
    }

    @Test
    public void lightsGetTheirPulseTimeFormsAndShortTimesCountTenths() throws Exception {
        // C5, C6: the light codes reach the picker and their command forms; 11 s and 12 s straddle the rule
        DeviceStandIn strip = devices.add("127.0.0.81").light(DeviceStandIn.LIGHT_RGBCT).start();
        DeviceStandIn split = devices.add("127.0.0.82").light(DeviceStandIn.LIGHT_SPLIT).start();
        AppDriver.storeDevice(strip, "Strip", "RGBCT", 0);
        AppDriver.storeDevice(split, "Shelf", "RGBW2", 0);
        MainActivity main = AppDriver.start().get();

        // 11 s is sent in tenths as 110, and the RGBCT strip gets the unnumbered PulseTime form.
        pulseTime(main, 0, 0, 0, 11);
        assertTrue(AppDriver.pumpUntil(5000, () -> strip.pulseTime(1) == 110));
        assertTrue(strip.commands().contains("PulseTime 110"));

        // 1 h 0 min 12 s is 3612 s, sent as 3612 + 100 = 3712; the split light's second tile uses
        // PulseTime2.
        pulseTime(main, 1, 1, 0, 12);
        assertTrue(AppDriver.pumpUntil(5000, () -> split.pulseTime(2) == 3712));
        assertTrue(split.commands().contains("PulseTime2 3712"));
    }
}
