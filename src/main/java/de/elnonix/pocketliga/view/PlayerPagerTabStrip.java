/*
 * Makes a PagerTabStrip whose title TextViews may wrap onto several lines and are centered, then
 * draws a full-width bar along the bottom edge in the tab indicator color once the children are
 * drawn.
 */
package de.elnonix.pocketliga.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.viewpager.widget.PagerTabStrip;

/**
 * Fixes PagerTabStrip to support multiple lines on the tab labels.
 *
 */

public class PlayerPagerTabStrip extends PagerTabStrip {
    // == attributes ==
    private Paint mUnderlinePaint = new Paint();

    /**
     * Bar height in pixels, converted once in init from 3 dp; at a density of 2 it is 6 px.
     */
    private float mUnderlineHeight;

    // == constructors ==
    public PlayerPagerTabStrip(final Context context) {
        super(context);
        init();
    }

    public PlayerPagerTabStrip(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
        // Only this constructor unwraps the titles; the one-argument constructor leaves them
        // single-line.
        for( int i = 0; i < getChildCount(); i++ ) {
            if( getChildAt(i) instanceof TextView ) {
                ((TextView) getChildAt(i)).setSingleLine(false);
                ((TextView) getChildAt(i)).setGravity(Gravity.CENTER);
            }
        }
    }

    private void init() {
        mUnderlinePaint.setColor(getTabIndicatorColor());
        mUnderlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mUnderlineHeight =
              TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Children are drawn first so the bar lies on top of them.
        super.dispatchDraw(canvas);
        final int height = getHeight();

        // Draw the heavier underline (the indicator)
        mUnderlinePaint.setColor(getTabIndicatorColor());
        canvas.drawRect(0, height - mUnderlineHeight, getWidth(), height, mUnderlinePaint);
    }
}
