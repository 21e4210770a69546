/*
 * Keeps every DeviceStandIn a test creates in a list, so that JUnit's after hook stops them all.
 * The one-argument add picks a free port on the first call and enters it with AppDriver.settings,
 * so later calls share that port.
 */
package testsupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;

import devicestandin.DeviceStandIn;

/**
 * The device stand-ins of one test: {@code @Rule public final Devices devices = new Devices();}, then
 * {@link #add} for each; all of them are stopped after the test, whether it passed or not.
 */
public final class Devices extends ExternalResource {
    private final List<DeviceStandIn> standIns = new ArrayList<>();
    /**
     * Stays 0 until add(String) picks a port; add(address, port) never sets it.
     */
    private int port;

    /** A stand-in (not started yet) on the address and port. */
    public DeviceStandIn add(String address, int port) {
        DeviceStandIn device = new DeviceStandIn(address, port);
        standIns.add(device);
        return device;
    }

    /**
     * A stand-in (not started yet) on the address at the port of this test's stand-ins: the first one picks a
     * free port and enters it in the settings, with the scan prefix 127.0.0.
     */
    public DeviceStandIn add(String address) throws IOException {
        // The check looks at the list, so after an earlier add(address, port) no port is picked
        // and port() stays 0.
        if (standIns.isEmpty()) {
            port = AppDriver.freePort();
            AppDriver.settings("127.0.0", port);
        }
        return add(address, port);
    }

    /** The port that {@link #add(String)} picked. */
    public int port() {
        return port;
    }

    @Override
    protected void after() {
        standIns.forEach(DeviceStandIn::stop);
    }
}
