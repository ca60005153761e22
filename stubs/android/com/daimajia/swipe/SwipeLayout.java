/*
 * Stand-in for the SwipeLayout of the com.daimajia.swipe library: a swipe-to-reveal FrameLayout.
 *
 * The first child is the bottom view and the last child the surface. Dragging the surface sideways by
 * touch slides it (translationX) off the bottom view, which stays in place (ShowMode.LayDown). The
 * surface moves left when the bottom view sits at the right edge or fills the width, right when it
 * sits at the left edge; fully open means moved by the bottom view's width. On release the surface
 * settles open when past half the way, else closed (animated, so a paused looper must advance time).
 * Listeners hear onStartOpen/onStartClose as it leaves closed/open, onOpen/onClose as it reaches
 * them, onUpdate on every move and onHandRelease when the finger lifts. No XML attributes are read.
 */
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /**
     * Only LayDown exists here, unlike the library, which also has PullOut.
     */
    public enum ShowMode {
        LayDown
    }

    private enum State { CLOSED, MOVING, OPEN }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.LayDown;
    private State state = State.CLOSED;
    private float downX;
    private float downY;
    private int startOffset;
    private boolean dragging;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    /**
     * Only this two-argument constructor exists here, unlike the library, which also builds from a
     * Context alone or with a style attribute.
     */
    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode showMode) {
        // The mode is stored but never read, so it changes nothing here, whereas the library moves
        // a PullOut bottom view along with the surface.
        this.showMode = showMode;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void close(boolean smooth) {
        if (smooth) {
            settleTo(0);
        } else {
            setOffset(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev) && dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return true;
    }

    /** Tracks one gesture; true while it may still become or is a sideways drag. */
    private boolean handleTouch(MotionEvent ev) {
        View surface = getSurface();
        if (surface == null) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                downX = ev.getX();
                downY = ev.getY();
                startOffset = (int) surface.getTranslationX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    int open = openOffset();
                    setOffset(Math.max(Math.min(0, open), Math.min(Math.max(0, open), startOffset + Math.round(dx))));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float xvel = velocityTracker.getXVelocity();
                    float yvel = velocityTracker.getYVelocity();
                    for (SwipeListener listener : new ArrayList<>(listeners)) {
                        listener.onHandRelease(this, xvel, yvel);
                    }
                    // A listener may have closed the layout already.
                    if (animator == null || !animator.isStarted()) {
                        int open = openOffset();
                        settleTo(Math.abs(surface.getTranslationX()) * 2 > Math.abs(open) ? open : 0);
                    }
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return false;
        }
        return false;
    }

    private View getSurface() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    /** The surface's offset when fully open: minus or plus the bottom view's width. */
    private int openOffset() {
        View bottom = getChildAt(0);
        boolean atLeftEdge = bottom.getLeft() == 0 && bottom.getRight() < getWidth();
        return atLeftEdge ? bottom.getWidth() : -bottom.getWidth();
    }

    private void settleTo(int target) {
        View surface = getSurface();
        if (surface == null) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt((int) surface.getTranslationX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> setOffset((int) animation.getAnimatedValue()));
        animator.start();
    }

    private void setOffset(int offset) {
        View surface = getSurface();
        if (surface == null || offset == surface.getTranslationX()) {
            return;
        }
        surface.setTranslationX(offset);
        State newState = offset == 0 ? State.CLOSED : offset == openOffset() ? State.OPEN : State.MOVING;
        List<SwipeListener> current = new ArrayList<>(listeners);
        if (state != newState && newState != State.OPEN && state == State.OPEN) {
            for (SwipeListener listener : current) listener.onStartClose(this);
        }
        if (state != newState && newState != State.CLOSED && state == State.CLOSED) {
            for (SwipeListener listener : current) listener.onStartOpen(this);
        }
        for (SwipeListener listener : current) {
            listener.onUpdate(this, surface.getLeft() + offset, surface.getTop());
        }
        if (state != newState && newState == State.OPEN) {
            for (SwipeListener listener : current) listener.onOpen(this);
        }
        if (state != newState && newState == State.CLOSED) {
            for (SwipeListener listener : current) listener.onClose(this);
        }
        state = newState;
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }
}
