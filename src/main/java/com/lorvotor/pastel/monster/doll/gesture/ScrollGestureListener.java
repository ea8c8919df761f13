package com.lorvotor.pastel.monster.doll.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Moves the tab strip with the drag or fling that the item pager passes on. It returns false so
 * that the pager still pages with the same gesture.
 */
public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final HorizontalScrollView tabStrip;

    public ScrollGestureListener(HorizontalScrollView tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is the old x minus the new x, so the strip moves the same way as the finger.
        tabStrip.scrollBy((int) distanceX, 0);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Negated because fling takes a scroll velocity, which runs opposite to the finger's.
        tabStrip.fling((int) -velocityX);
        return false;
    }
}
