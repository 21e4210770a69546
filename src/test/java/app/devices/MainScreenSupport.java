/*
 * Reads main-screen tiles as text for the MainScreen tests. tileText joins a tile's texts with " |
 * ". tileShows keeps pumping for up to five seconds until the row has a tile whose text contains
 * the given text.
 */
package app.devices;

import testsupport.AppDriver;

/** Helpers of the MainScreen*Test classes: the tiles of a page. */
final class MainScreenSupport {
    private MainScreenSupport() {
    }

    static String tileText(DeviceListFragment page, int row) {
        return String.join(" | ", AppDriver.texts(AppDriver.tile(page, row)));
    }

    /** Waits for replies until the tile of the row shows the text. */
    static boolean tileShows(DeviceListFragment page, int row, String text) {
        return AppDriver.pumpUntil(5000, () -> AppDriver.tile(page, row) != null && tileText(page, row).contains(text));
    }
}
