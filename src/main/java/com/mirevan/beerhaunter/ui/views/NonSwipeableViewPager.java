package com.mirevan.beerhaunter.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that ignores touch unless swiping is turned on. swipe starts false, so by default
 * pages change only from code.
 */
public class NonSwipeableViewPager extends ViewPager {

    private boolean swipe = false;

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false in both methods leaves touches to the child views and parents instead of
        // the pager.
        if (swipe) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipe) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    public boolean isSwipeable() {
        return swipe;
    }

    /**
     * Permite especificar si se quiere deshabilitar recibir eventos de touch en el ViewPager.
     *
     * @param swipe flag que indica si se recibirán eventos
     */
    public void setSwipeable(boolean swipe) {
        this.swipe = swipe;
    }
}
