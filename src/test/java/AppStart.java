import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.tasmotaremota.MainActivity;
import com.example.tasmotaremota.SplashActivity;
import com.google.android.material.tabs.TabLayout;
import com.robtech.tasmotaremota.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import devicestandin.DeviceStandIn;
import testsupport.AppDriver;
import testsupport.Devices;

/**
 * Starts the app as its users do (README: the start command): device stand-ins on 127.0.0.2-4, a device
 * row for each stored in the app's database and the scan prefix in its settings, then the launcher
 * activity. Prints what each screen shows and writes target/start-*.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {
    @Rule
    public final Devices devices = new Devices();

    @Test
    public void start() throws Exception {
        int port = AppDriver.freePort();
        // Relay 1 is switched on before the app connects.
        DeviceStandIn plug = devices.add("127.0.0.2", port).relays(2).energy().names("Lamp", "Pump").start()
                .setPower(1, true);
        DeviceStandIn light = devices.add("127.0.0.3", port).light(DeviceStandIn.LIGHT_RGBCT).names("Strip").start();
        DeviceStandIn sensors = devices.add("127.0.0.4", port).sensors().names("Sensors").start();
        AppDriver.settings("127.0.0", port);
        AppDriver.storeDevice(plug, "Lamp", "1", 0);
        AppDriver.storeDevice(plug, "Pump", "2", 0);
        AppDriver.storeDevice(plug, "Plug energy", "E", 0);
        AppDriver.storeDevice(light, "Strip", "RGBCT", 0);
        AppDriver.storeDevice(sensors, "Climate", "THDP", 0);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        System.out.println("SCREEN splash: " + AppDriver.screenText(splash.get()));
        AppDriver.shot(splash.get(), "start-1-splash");
        // Simulated time moves 1000 ms so the splash can start its next activity; if none started,
        // next is null and next.getComponent throws.
        AppDriver.advance(1000);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("splash opened: " + next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppDriver.pumpUntil(10000, () -> plug.commands().contains("STATUS 0") && light.commands().contains("STATUS 0")
                && sensors.commands().contains("STATUS 0"));
        AppDriver.advance(3000);
        // The condition is never true, so this pumps for the full 3000 and lets pending replies
        // arrive.
        AppDriver.pumpUntil(3000, () -> false);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        StringBuilder tabTexts = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tab texts are joined as "A | B | C", with no separator before the first.
            tabTexts.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("SCREEN main, tabs: " + tabTexts);
        View page = main.findViewById(R.id.view_pager);
        System.out.println("SCREEN main, page: " + String.join(" | ", AppDriver.texts(page)));
        AppDriver.shot(main, "start-2-main");
        System.out.println("devices received: plug " + plug.commands() + ", light " + light.commands()
                + ", sensors " + sensors.commands());
    }
}
