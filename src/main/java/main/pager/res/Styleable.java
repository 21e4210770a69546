/*
 * Gives the LockableViewPager attribute array from R a constant name in this package.
 */
package main.pager.res;

import com.robtech.tasmotaremota.R;

public class Styleable {

    public static final int[] LOCKABLE_VIEW_PAGER = R.styleable.LockableViewPager;
}
