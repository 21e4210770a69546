/*
 * Keeps the tab strip in step with the pager. When a page is selected, it stores the index in the
 * static MainActivity.selectedTab, shows a premium snackbar on the BASIC version, and then selects
 * the matching tab in the static tabLayout.
 */
package app.devices;

import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import com.example.tasmotaremota.MainActivity;
import com.robtech.tasmotaremota.R;

import java.util.Objects;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public PageChangeListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(final int position,
                               final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        MainActivity.selectedTab = position;
        // The comparison is exact and case-sensitive. A null version would throw here before the
        // tab is selected.
        if (activity.version.equals("BASIC")) {
            activity.showSnackbar(activity.getString(R.string.Premium_8_Groups), Color.BLACK, Color.RED, 2000);
        }
        // Throws if tabLayout has no tab at this position; otherwise selects that tab.
        Objects.requireNonNull(MainActivity.tabLayout.getTabAt(position)).select();
    }

    @Override
    public void onPageScrollStateChanged(final int state) { }
}
