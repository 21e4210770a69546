/*
 * A ViewPager whose paging by touch can be switched off, either from the swipeLocked layout
 * attribute (default false) or through setSwipeLocked at runtime.
 */
package com.fenlevik.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.robtech.tasmotaremota.R;

import main.pager.res.Styleable;

public class LockableViewPager extends ViewPager {

    public boolean
            swipeLocked;

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.LOCKABLE_VIEW_PAGER);
        // recycle in finally returns the TypedArray even if reading the attribute throws.
        try {
            swipeLocked = array.getBoolean(R.styleable.LockableViewPager_swipeLocked, false);
        } finally {
            array.recycle();
        }
    }

    /**
     * While locked, all three overrides return false, so the pager neither scrolls nor claims
     * touches and its children still receive them; page changes made in code are not blocked here.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return !swipeLocked && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !swipeLocked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !swipeLocked && super.onTouchEvent(event);
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    public boolean getSwipeLocked() {
        return swipeLocked;
    }
}
