package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import com.robtech.tasmotaremota.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import devicestandin.DeviceStandIn;
import testsupport.AppDriver;
import testsupport.Devices;

/** J6 light sliders: Dimmer, Dimmer2, CT, HSBColor and White reach the device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class MainScreenLightTest {
    @Rule
    public final Devices devices = new Devices();

    /**
     * The row goes to the first group, so tiles appear in the order the lights are stored.
     */
    private DeviceStandIn light(String address, int port, String kind, String name, String code) throws Exception {
        DeviceStandIn device = devices.add(address, port).light(kind).start();
        AppDriver.storeDevice(device, name, code, 0);
        return device;
    }

    /** The user drags the seek bar of a tile through the positions and lets it go at the last. */
    private static void slide(DeviceListFragment page, int row, int seekBar, int... positions) {
        // The listener methods are called directly in the order a real gesture produces them:
        // start, each change, stop.
        codes.side.andcolorpicker.view.picker.ColorSeekBar<?> bar = AppDriver.tile(page, row).findViewById(seekBar);
        bar.onStartTrackingTouch(bar);
        for (int progress : positions) {
            bar.setProgress(progress);
            // fromUser is true, so each step counts as a user drag.
            bar.onProgressChanged(bar, progress, true);
        }
        bar.onStopTrackingTouch(bar);
        // The condition is never true, so this only runs the loopers for 300 ms to let the
        // commands go out.
        AppDriver.pumpUntil(300, () -> false);
    }

    /** What the device received besides the poll. */
    private static List<String> sent(DeviceStandIn device) {
        List<String> commands = device.commands();
        // Drops every STATUS 0 poll, leaving the slider commands in the order they arrived.
        commands.removeIf(c -> c.equals("STATUS 0"));
        return commands;
    }

    private static DeviceListFragment polledPage() {
        DeviceListFragment page = AppDriver.page(AppDriver.start().get(), 0);
        // A positive RSSI on every row shows that each device has answered a poll, so the tiles
        // know the devices' current levels before any drag.
        assertTrue(AppDriver.pumpUntil(5000, () -> page.devices.stream().allMatch(d -> d.getWifiRssi() > 0)));
        AppDriver.pumpUntil(300, () -> false);
        return page;
    }

    @Test
    public void slidersSendDimmerCtColourAndWhite() throws Exception {
        int port = AppDriver.freePort();
        AppDriver.settings("127.0.0", port);
        DeviceStandIn desk = light("127.0.0.24", port, DeviceStandIn.LIGHT_W, "Desk", "W");
        DeviceStandIn hall = light("127.0.0.25", port, DeviceStandIn.LIGHT_CT, "Hall", "CT");
        DeviceStandIn strip = light("127.0.0.26", port, DeviceStandIn.LIGHT_RGB, "Strip", "RGB");
        DeviceStandIn bulb = light("127.0.0.27", port, DeviceStandIn.LIGHT_RGBCT, "Bulb", "RGBCT");
        // A White level of 30 makes the bulb's level slider drive White instead of Dimmer.
        bulb.setWhite(30);
        DeviceStandIn split = light("127.0.0.28", port, DeviceStandIn.LIGHT_SPLIT, "Split", "RGBW2");
        DeviceListFragment page = polledPage();
        slide(page, 0, R.id.lightSeekBar, 70);
        slide(page, 1, R.id.lightSeekBar, 30);
        // Progress 100 on the CT bar arrives as CT 500.
        slide(page, 1, R.id.CTSeekBar, 100);
        slide(page, 2, R.id.hueSeekBar, 200);
        slide(page, 3, R.id.lightSeekBar, 60);
        slide(page, 4, R.id.lightSeekBar, 80);
        assertTrue(AppDriver.pumpUntil(5000, () -> desk.dimmer() == 70 && hall.dimmer() == 30 && hall.ct() == 500
                && strip.hsbColor().startsWith("200,") && bulb.white() == 60 && split.dimmer2() == 80));
        // a release always sends, a drag only when the position changed
        assertEquals(Arrays.asList("Dimmer 70", "Dimmer 70"), sent(desk));
        // Each of the hall's two sliders sends once for the drag and once for the release.
        assertEquals(Arrays.asList("Dimmer 30", "Dimmer 30", "CT 500", "CT 500"), sent(hall));
        assertEquals(Arrays.asList("White 60", "White 60"), sent(bulb));
        assertEquals(Arrays.asList("Dimmer2 80", "Dimmer2 80"), sent(split));
        // The strip's HSBColor carries more fields than the hue, so only the count is checked.
        assertEquals(2, sent(strip).size());
    }

    @Test
    public void aDragRepeatsNoUnchangedLevelAndAColourLightWithoutWhiteTakesItsColour() throws Exception {
        int port = AppDriver.freePort();
        AppDriver.settings("127.0.0", port);
        DeviceStandIn desk = light("127.0.0.24", port, DeviceStandIn.LIGHT_W, "Desk", "W");
        DeviceStandIn bulb = light("127.0.0.27", port, DeviceStandIn.LIGHT_RGBCT, "Bulb", "RGBCT");
        DeviceListFragment page = polledPage();

        // the device reports Dimmer 40: dragging over 40 sends nothing, 45 once, the release again
        slide(page, 0, R.id.lightSeekBar, 40, 45, 45);
        // White 0: the level slider has no White to drive, the colour goes by HSBColor
        slide(page, 1, R.id.lightSeekBar, 60);
        // The hue bar of the White-0 bulb.
        slide(page, 1, R.id.hueSeekBar, 200);
        assertTrue(AppDriver.pumpUntil(5000, () -> bulb.hsbColor().startsWith("200,")));
        assertEquals(Arrays.asList("Dimmer 45", "Dimmer 45"), sent(desk));
        List<String> colour = sent(bulb);
        // Only two commands reach the bulb; the first is an HSBColor with hue 200, and White stays
        // 0.
        assertEquals(2, colour.size());
        assertTrue(colour.get(0), colour.get(0).startsWith("HSBColor 200,"));
        assertEquals(0, bulb.white());
    }
}
