/*
 * Extends ViewPager with a switch that can turn off swiping: while the flag is false, both touch
 * entry points refuse the event instead of passing it to ViewPager, so the pages stay put until
 * setIsScrollable(true) is called.
 */
package de.elnonix.pocketliga.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    /**
     * Starts true, so a new pager swipes like a plain ViewPager.
     */
    private boolean mIsScrollable = true;

    public CustomViewPager(final Context context) {
        super(context);
    }

    public CustomViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getIsScrollable() {
        return mIsScrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if( getIsScrollable() ) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if( getIsScrollable() ) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setIsScrollable(final boolean isScrollable) {
        mIsScrollable = isScrollable;
    }
}
