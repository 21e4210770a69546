/*
 * Drives a periodic refresh. Each run reposts the shared MainActivity.refreshRunnable on
 * MainActivity.handler, tracks quarter-hour minutes in chimed, and calls onResume() on the
 * fragment the GroupPagerAdapter holds for MainActivity.selectedTab. Nothing here starts the loop;
 * the first run must be posted by the caller.
 */
package app.devices;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.example.tasmotaremota.MainActivity;

import java.util.Calendar;
import java.util.Objects;

/**
 * Each run posts MainActivity.refreshRunnable again after 3000 ms and calls onResume() on the selected
 * tab's fragment.
 */
public class RefreshRunnable implements Runnable {
    public boolean chimed;

    /**
     * The delay argument is not stored; the period is always the fixed 3000 ms in run.
     */
    public RefreshRunnable(final int delayMillis) { }

    @Override
    public void run() {
        // Reschedules itself and refreshes the page of the selected tab
        MainActivity.handler.postDelayed(MainActivity.refreshRunnable, 3000);


        // Calendar.getInstance uses the default time zone, so the quarter-hour check follows local
        // time.
        final Calendar calendar = Calendar.getInstance();
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int min = calendar.get(Calendar.MINUTE);
        final int mod = min % 15;

        // chimed is set at minutes 0, 15, 30 and 45 and cleared one minute later, so this block
        // runs once per quarter-hour minute however often run() is called.
        if (mod == 0 && !chimed) {
            chimed = true;
            if (hour >= 10) {
                String.valueOf(hour);
            }
            if (min >= 10) {
                String.valueOf(min);
            }

        }

        if (mod == 1 && chimed) {
            chimed = false;

        }


        final PagerAdapter pagerAdapter = MainActivity.viewPager.getAdapter();
        // Throws if the pager has no adapter; the cast assumes a GroupPagerAdapter.
        final GroupPagerAdapter groupPagerAdapter = Objects.requireNonNull((GroupPagerAdapter) pagerAdapter);
        final Fragment mFragment = groupPagerAdapter.getFragmentAt(MainActivity.selectedTab);
        if (mFragment != null) {
            // Called directly as a method, outside the fragment lifecycle, so the fragment's
            // refresh code runs on every tick.
            mFragment.onResume();
        }

    }
}
