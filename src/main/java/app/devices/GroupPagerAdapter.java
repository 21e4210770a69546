/*
 * Feeds a fixed array of fragments to a ViewPager, one page per array entry. It records the tag
 * the FragmentManager gives each page when that page is instantiated, so the live fragment at a
 * position can be looked up later.
 */
package app.devices;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//
//  GROUP Slider adapter
//

public class GroupPagerAdapter extends FragmentPagerAdapter {

    public final Context context;
    public FragmentManager fragmentManager;
    public Fragment[] fragments;
    public List<GroupModel> groups;
    public Map<Integer, String> tagsByPosition;

    public GroupPagerAdapter(FragmentManager fm, Context context, Fragment[] fragments ) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.fragmentManager = fm;
        this.tagsByPosition = new HashMap<Integer, String>();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment the manager already holds instead of
        // fragments[position], so the tag of whichever fragment is returned is recorded.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        tagsByPosition.put(position, fragment.getTag());
        return fragment;
    }

    public Fragment getFragmentAt(int position) {
        String tag = tagsByPosition.get(position);
        // Null until that position has been instantiated at least once.
        if(tag == null) {
            return null;
        }
        return fragmentManager.findFragmentByTag(tag);
    }

}
