package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.tasmotaremota.MainActivity;
import com.example.tasmotaremota.TimePicker;
import com.robtech.tasmotaremota.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import devicestandin.DeviceStandIn;
import testsupport.AppDriver;

/** J11 PulseTime: device menu item 3 of a long-pressed tile, the hh:mm:ss picker, Set. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PulseTimeDialogTest {
    private final List<DeviceStandIn> standIns = new ArrayList<>();
    private int port;

    @After
    public void stopStandIns() {
        standIns.forEach(DeviceStandIn::stop);
    }

    /** A started stand-in on the address, with the settings pointing at its port. */
    private DeviceStandIn standIn(String address) throws Exception {
        if (standIns.isEmpty()) {
            port = AppDriver.freePort();
            AppDriver.settings("127.0.0", port);
        }
        DeviceStandIn device = new DeviceStandIn(address, port);
        standIns.add(device);
        return device;
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity(); // the storage permission request
        AppDriver.advance(100);
        return main;
    }

    /** Long-press on tile row, menu item 3, the user moves the hour, minute and second wheels, then Set. */
    private static void pulseTime(Activity main, int row, int hours, int minutes, int seconds) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        DragState page = (DragState) ((GroupPagerAdapter) pager.getAdapter()).getFragmentAt(0);
        ListView tiles = page.getView().findViewById(R.id.lv_devices_1);
        tiles.getOnItemLongClickListener().onItemLongClick(tiles, tiles.getChildAt(row), row, row);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Set pulse time", shadowOf(menu).getItems()[3].toString());
        shadowOf(menu).clickOnItem(3);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker instanceof TimePickerDialog2);
        TimePicker wheels = picker.findViewById(R.id.timePicker);
        int[] values = {hours, minutes, seconds};
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, values[i]);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Lets app time pass until the condition holds (a snackbar waits for the one before it to leave). */
    private static boolean advanceUntil(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            AppDriver.advance(100);
        }
        return done.getAsBoolean();
    }

    private static String snackbar(Activity activity) {
        List<String> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static void collect(View view, List<String> out) {
        if (view.getId() == R.id.snackbar_text) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void relayGetsItsNumberedPulseTime() throws Exception {
        DeviceStandIn plug = standIn("127.0.0.80").relays(2).start();
        AppDriver.storeDevice(plug, "Lamp", "1", 0);
        AppDriver.storeDevice(plug, "Pump", "2", 0);
        MainActivity main = start();

        pulseTime(main, 1, 0, 1, 30);

        assertTrue(advanceUntil(() -> "Pump PulseTime = \n00 hours : 01 mins : 30 secs".equals(snackbar(main))));
        assertTrue(AppDriver.pumpUntil(5000, () -> plug.pulseTime(2) == 190));
        assertTrue(plug.commands().contains("PulseTime2 190"));
        assertEquals(0, plug.pulseTime(1));
    }

    @Test
    public void lightsGetTheirPulseTimeFormsAndShortTimesCountTenths() throws Exception {
        // C5, C6: the light codes reach the picker and their command forms; 11 s and 12 s straddle the rule
        DeviceStandIn strip = standIn("127.0.0.81").light(DeviceStandIn.LIGHT_RGBCT).start();
        DeviceStandIn split = standIn("127.0.0.82").light(DeviceStandIn.LIGHT_SPLIT).start();
        AppDriver.storeDevice(strip, "Strip", "RGBCT", 0);
        AppDriver.storeDevice(split, "Shelf", "RGBW2", 0);
        MainActivity main = start();

        pulseTime(main, 0, 0, 0, 11);
        assertTrue(AppDriver.pumpUntil(5000, () -> strip.pulseTime(1) == 110));
        assertTrue(strip.commands().contains("PulseTime 110"));

        pulseTime(main, 1, 1, 0, 12);
        assertTrue(advanceUntil(() -> "Shelf PulseTime = \n01 hours : 00 mins : 12 secs".equals(snackbar(main))));
        assertTrue(AppDriver.pumpUntil(5000, () -> split.pulseTime(2) == 3712));
        assertTrue(split.commands().contains("PulseTime2 3712"));
    }
}
