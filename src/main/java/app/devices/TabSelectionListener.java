package app.devices;

import com.example.tasmotaremota.MainActivity;
import com.google.android.material.tabs.TabLayout;

public class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public TabSelectionListener(final MainActivity activity) { }
    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // Moves the pager to the page given by tab.getPosition(), with a smooth scroll.
        MainActivity.viewPager.setCurrentItem(tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) { }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) { }
}
