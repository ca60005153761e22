/*
 * A full-screen spinner dialog that the user cannot cancel, and that counts nested show requests
 * so it closes only once every caller has finished. Each show overload turns an optional string
 * resource into a message and passes it to showLoadingDialog. The first request shows the window,
 * puts in the progress layout and starts a fading logo animation, while later requests only raise
 * the count. Shows that are not mandatory restart a timeout that dismisses the dialog and calls
 * the listener set through addOnTimeOutHandler. finishDialog lowers the count, and dismiss clears
 * the count, the pending timeout and the animation.
 */
package com.mirevan.beerhaunter.utils.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.mirevan.beerhaunter.R;

public class LoadingDialog extends ProgressDialog {

    public interface onTimeOutHandler {
        void onTimeOut();
    }

    /**
     * Delay in milliseconds as passed to postDelayed, so 200000 is 200 seconds.
     */
    static final int TIMEOUT = 200000;

    private static LoadingDialog singletonDialog;

    /**
     * Number of show requests not yet matched by finishDialog; dismiss puts it back to 0.
     */
    int numShown = 0;

    AlphaAnimation animation;

    private onTimeOutHandler timeOutListener;
    /**
     * The handler and its runnable belong to the one pending timeout and are both null when none
     * is armed.
     */
    Handler timeoutHandler;
    Runnable timeoutRunnable;

    public LoadingDialog(Context context) {
        super(context, R.style.ProgressDialogTheme);
        init();
    }

    /**
     * Runs from the constructor, before the first show, because a window feature has to be
     * requested before content is set.
     */
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(R.color.loadingDialogBgColor);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setIndeterminate(true);
        setProgressStyle(STYLE_SPINNER);
    }

    @Override
    public void show() {
        // A plain show() is not mandatory, so it arms the timeout.
        showLoadingDialog(null, false);
    }

    public void show(boolean mandatoryFinish) {
        show(-1, mandatoryFinish);
    }

    /**
     * -1 means no message, so no resource lookup is made.
     */
    public void show(int resId) {
        String str = null;
        if (resId != -1) {
            str = getContext().getString(resId);
        }
        showLoadingDialog(str, false);
    }

    public void show(int resId, boolean mandatoryFinish) {
        String str = null;
        if (resId != -1) {
            str = getContext().getString(resId);
        }
        showLoadingDialog(str, mandatoryFinish);
    }

    public void show(String message, boolean mandatoryFinish) {
        showLoadingDialog(message, mandatoryFinish);
    }

    private void showLoadingDialog(String message, boolean mandatoryFinish) {
        // With two callers the count goes 1 then 2. The first finishDialog leaves 1 and returns
        // false, and the second reaches 0 and dismisses.
        this.numShown++;
        if(this.numShown ==1){
            super.show();
            // Set after super.show() so this layout replaces the view the dialog builds when it is
            // first shown.
            this.setContentView(R.layout.progress_layout);
            // Alpha goes from 1 to 0 in one second, then reverses, without end, so the logo pulses
            // on a two-second cycle.
            this.animation = new AlphaAnimation(1.0f, 0.0f);
            this.animation.setDuration(1000);
            this.animation.setRepeatMode(Animation.REVERSE);
            this.animation.setRepeatCount(Animation.INFINITE);

            this.findViewById(R.id.progress_logo).startAnimation(animation);

        }
        // Removing the earlier timer first keeps only one pending, and each show restarts the full
        // 200-second window.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }

        // A timer is armed only when mandatoryFinish is false. A call with true cancels the earlier timer
        // and arms none.
        if (!mandatoryFinish) {
            timeoutHandler = new Handler();
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // The fields are cleared before dismiss() so that dismiss finds no handler and
                    // skips removeCallbacks.
                    timeoutHandler = null;
                    timeoutRunnable = null;
                    dismiss();
                    if (timeOutListener != null) {
                        timeOutListener.onTimeOut();
                    }
                }
            };
            timeoutHandler.postDelayed(timeoutRunnable, TIMEOUT);
        }

        // The full-screen size is applied again on every show, not only in init.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Same as show(true): it arms no timer but still cancels one already pending.
     */
    public void showIndeterminate(){
        showLoadingDialog(null, true);
    }

    /**
     * Returns true only when this call dismissed the dialog. Extra calls push the count to zero or
     * below, and they still dismiss.
     */
    public boolean finishDialog(){
        this.numShown--;
        if(this.numShown<=0){
            this.dismiss();
            return true;
        }
        else {
            return false;
        }
    }

    public void setMessage(String message) {
        // Intentionally does nothing.
    }

    @Override
    public void dismiss() {
        // The count drops to 0 even while other callers are outstanding, for example when the
        // timeout fires.
        numShown = 0;

        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler = null;
            timeoutRunnable = null;
        }

        if (animation!= null) {
            animation.cancel();
            animation = null;
        }

        super.dismiss();
    }

    /**
     * Holds a single listener, and a new one replaces the old.
     */
    protected void addOnTimeOutHandler(onTimeOutHandler handler){
        this.timeOutListener = handler;
    }
}
