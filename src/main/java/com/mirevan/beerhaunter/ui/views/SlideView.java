/*
 * Moves the thumb with translationX while the finger drags it. The touch handler keeps it between
 * 0 and the end of the track, and on release it either reports the finish or animates the thumb
 * back to 0. touchOffset links the down event to the later moves.
 */
package com.mirevan.beerhaunter.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mirevan.beerhaunter.R;

/**
 * Slide to confirm: the user drags the thumb along the track. Released at the far end, it stays
 * there and the finish listener runs; released anywhere else, it slides back to the start.
 */
public class SlideView extends FrameLayout {

    View thumb;
    OnFinishListener onFinishListener;
    /**
     * Distance from the finger to the thumb's position when the drag started.
     */
    float touchOffset;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.slide_view, this, true);
        thumb = findViewById(R.id.slide_thumb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // How far the thumb can move: from its place at the start to the end of the track.
        float maxTranslation = getWidth() - getPaddingRight() - thumb.getRight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch that starts on the thumb drags it.
                float thumbX = thumb.getLeft() + thumb.getTranslationX();
                if (event.getX() < thumbX || event.getX() > thumbX + thumb.getWidth()) {
                    return false;
                }
                // Keeps a drawer or another parent from taking the drag over.
                getParent().requestDisallowInterceptTouchEvent(true);
                // With the thumb at translation 0 and the finger at x 50, the offset is 50, so a
                // move to x 150 puts the thumb at 100 and the grab point stays under the finger.
                touchOffset = event.getX() - thumb.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The clamp keeps the thumb between its start and the track's end however far the
                // finger goes.
                thumb.setTranslationX(Math.max(0, Math.min(maxTranslation, event.getX() - touchOffset)));
                return true;
            case MotionEvent.ACTION_UP:
                // The maxTranslation check keeps a track with no room from finishing at
                // translation 0. On finish the thumb is left at the end, and nothing here moves it
                // back.
                if (maxTranslation > 0 && thumb.getTranslationX() >= maxTranslation) {
                    if (onFinishListener != null) {
                        onFinishListener.onFinish();
                    }
                } else {
                    thumb.animate().translationX(0).setDuration(200).start();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never finishes, whatever the thumb's position.
                thumb.animate().translationX(0).setDuration(200).start();
                return true;
        }
        // Other actions, such as a second pointer, get FrameLayout's default handling.
        return super.onTouchEvent(event);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
