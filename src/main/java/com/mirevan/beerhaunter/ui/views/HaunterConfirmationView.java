/*
 * Shows a confirmed order as a bottom panel with drink counts, the venue name and address, and a
 * countdown to the pickup deadline, and reports how the order ends. setOrder fills the labels and
 * starts the countdown. The timeout, the cancel dialog and the slide control are the ways out:
 * cancel and slide stop the shared countDownTimer before calling cancelHandler or
 * readyHandler(true), so a timeout is not reported after them, while the timeout ends in
 * readyHandler(false). hide and show slide the panel down and up, flip the arrow and swap its
 * click listener, telling visibilityHandler when each slide ends.
 */
package com.mirevan.beerhaunter.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.dto.HaunterSelection;
import com.torrito.dekaservice.pojo.Order;
import com.torrito.dekaservice.pojo.Price;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.events.CancelHandler;
import com.mirevan.beerhaunter.events.ReadyHandler;
import com.mirevan.beerhaunter.utils.DateUtils;
import com.mirevan.beerhaunter.utils.Utils;
import com.mirevan.beerhaunter.utils.analytics.Analytics;
import com.mirevan.beerhaunter.utils.dialog.HaunterDialog;

import java.util.Date;

public class HaunterConfirmationView extends FrameLayout {

    private static String MAPS_LINK = "https://www.google.com/maps/search/?api=1&query=";

    private Order order;
    /**
     * The running countdown, or null when there is none; cancel, slide, detach and a restart in
     * startTimer each cancel and clear it.
     */
    CountDownTimer countDownTimer;
    /**
     * Pickup deadline taken from the order in setOrder; the countdown length is derived from it
     * once, at that moment.
     */
    Date maxDateToPickup;

    CancelHandler cancelHandler;
    /**
     * Receives true when the user slides to finish and false after the timeout error.
     */
    ReadyHandler<Boolean> readyHandler;
    VisibilityHandler visibilityHandler;


    @BindView(R.id.container)
    FrameLayout container;

    @BindView(R.id.btn_cancel)
    TextView btnCancel;

    @BindView(R.id.btn_share)
    TextView btnShare;

    @BindView(R.id.img_arrow)
    ImageView imgArrow;

    @BindView(R.id.tv_num_beer)
    TextView tvNumBeer;

    @BindView(R.id.tv_num_coup)
    TextView tvNumCoup;

    @BindView(R.id.tv_num_soft_drinks)
    TextView tvNumSoftDrinks;

    @BindView(R.id.tv_timer)
    TextView tvTimer;

    @BindView(R.id.slide_view)
    SlideView slideView;

    @BindView(R.id.tv_local_address)
    TextView tvLocalAddress;

    @BindView(R.id.tv_local_name)
    TextView tvLocalName;


    public HaunterConfirmationView(Context context) {
        this(context, null);
    }

    public HaunterConfirmationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HaunterConfirmationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true puts the layout under this FrameLayout, so binding
        // against contentView finds the children; configure must run after binding because it uses
        // the bound views.
        View contentView = LayoutInflater.from(context).inflate(R.layout.haunter_confirmation_layout, this, true);
        ButterKnife.bind(this, contentView);
        configure();
    }

    private void configure() {
        // OR-ing the flag adds the underline and keeps the existing paint flags.
        btnCancel.setPaintFlags(btnCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnShare.setPaintFlags(btnShare.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        btnCancel.setOnClickListener(v -> {
            Analytics.trackEvent("Mapa_Cancelar", "Mapa");
            HaunterDialog dialog = HaunterDialog.newInstance(getContext().getString(R.string.DIALOG_CANCEL_HAUNTER_TEXT),
                    getContext().getString(R.string.DIALOG_CANCEL_HAUNTER_CANCEL),
                    getContext().getString(R.string.DIALOG_CANCEL_HAUNTER_RETURN));
            // Only a true result stops the countdown and calls cancelHandler; null or false leaves
            // the order running.
            dialog.setOnDismissHandler(result -> {
                if (result != null && result == true) {
                    // Stopping the timer first keeps it from raising the timeout error after the
                    // order has been cancelled.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (cancelHandler != null) {
                        cancelHandler.onCancel();
                    }
                }
            });
            // The cast requires the view to be hosted directly in a BaseActivity; any other
            // context type throws ClassCastException here.
            dialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), "dialog");
        });

        btnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text comes from the current order and is empty if setOrder was never called.
                Utils.shareWhatsapp(getContext(), generatePurchaseTextToShare());
                Analytics.trackEvent("Compartir_Pedido", "Compartir");
            }
        });

        slideView.setOnFinishListener(() -> {
            Analytics.trackEvent("Mapa_Desliza", "Mapa");
            // As with cancel, the timer is stopped before success is reported, so no timeout
            // follows.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (readyHandler != null) {
                readyHandler.onReady(true);
            }
        });
    }

    public void setReadyHandler(ReadyHandler readyHandler) {
        this.readyHandler = readyHandler;
    }

    public void setCancelHandler(CancelHandler cancelHandler) {
        this.cancelHandler = cancelHandler;
    }

    public void setVisibilityHandler(VisibilityHandler visibilityHandler) {
        this.visibilityHandler = visibilityHandler;
    }

    public void setOrder(Order order) {
        this.order = order;

        // Each drink type gets a plural-aware label: for example, count 1 picks the singular form
        // of numberOfBeers and 3 the plural with 3 filled in. Labels with a count of zero are
        // disabled.
        int count = getNumOfType(order, Price.DRINK_TYPE.cana);
        tvNumBeer.setText(getResources().getQuantityString(R.plurals.numberOfBeers, count, count));
        tvNumBeer.setEnabled(count > 0);

        count = getNumOfType(order, Price.DRINK_TYPE.copa);
        tvNumCoup.setText(getResources().getQuantityString(R.plurals.numberOfCocktail, count, count));
        tvNumCoup.setEnabled(count > 0);

        count = getNumOfType(order, Price.DRINK_TYPE.refresco);
        tvNumSoftDrinks.setText(getResources().getQuantityString(R.plurals.numberOfSoftDrinks, count, count));
        tvNumSoftDrinks.setEnabled(count > 0);

        maxDateToPickup = order.getDateAsDate();
        // The seconds left are shown at once, before the first tick, and then the countdown takes
        // over; calling setOrder again restarts it from the new deadline.
        int secondsLeft = DateUtils.getSecondsDiff(maxDateToPickup, new Date());

        tvTimer.setText(DateUtils.formatSeconds(secondsLeft));
        startTimer(secondsLeft);

        // The venue labels keep their previous text when the order has no local.
        if(order.getLocal() != null) {
            tvLocalName.setText(order.getLocal().getName());
            tvLocalAddress.setText(order.getLocal().getAddress());
        }
    }

    /**
     * Any earlier timer is cancelled first so two countdowns never write to tvTimer. Example: 90
     * seconds gives a 90000 ms timer ticking every 1000 ms, and onTick shows whole seconds, so
     * 89500 ms remaining shows 89.
     */
    private void startTimer(int seconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                tvTimer.setText(DateUtils.formatSeconds(millisUntilFinished / 1000));
            }

            // At zero the label is pinned to 0 and an error is shown; readyHandler gets false only
            // through the callback passed to showError.
            public void onFinish() {
                tvTimer.setText(DateUtils.formatSeconds(0));
                ((BaseActivity)getContext()).showError(getContext().getString(R.string.PUSCHASE_TIMEOUT_TEXT), () -> {
                    if (readyHandler != null) {
                        readyHandler.onReady(false);
                    }
                });
            }
        }.start();
    }


    /**
     * The countdown ends with the panel, so it neither keeps the screen alive nor reports a timeout
     * after it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void hide() {
        // Slides the container down by this view's height minus the arrow's, so the arrow strip
        // stays visible: a 600 px panel with a 48 px arrow moves 552 px. The arrow is wired to
        // show() only when the slide ends, and until then it keeps its previous listener.
        container.animate().translationY(getHeight() - imgArrow.getHeight()).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (visibilityHandler != null) {
                    visibilityHandler.onHide();
                }
                imgArrow.setOnClickListener(v -> show());
            }
        }).start();

        // The arrow flips from 0 to 180 degrees about its centre, starting 150 ms in and lasting
        // 150 ms so it ends with the 300 ms slide; fillAfter keeps it flipped afterwards.
        RotateAnimation rotate = new RotateAnimation(
                0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(150);
        rotate.setFillAfter(true);
        rotate.setStartOffset(150);
        imgArrow.startAnimation(rotate);
    }


    /**
     * Returns an empty string when no order has been set.
     */
    private String generatePurchaseTextToShare() {
        if(order == null)
            return "";

        // An order without a local is shared with an empty venue name.
        StringBuilder text = new StringBuilder(getContext().getString(R.string.SHARE_TITLE,
                order.getLocal() != null ? order.getLocal().getName() : ""));
        text.append("\n");

        text.append(getContext().getString(R.string.SHARE_SUBTITLE));

        // Only positive quantities are listed, one line per entry in list order; identifiers other
        // than the three cases add nothing.
        for(HaunterSelection item : order.getHaunterSelectionList()) {
            if(item.getQuantity() > 0) {
                switch (item.getIdentificador()) {
                    case cana:
                        text.append(getResources().getString(R.string.SHARE_BEER, item.getQuantity()));
                        break;
                    case copa:
                        text.append(getResources().getString(R.string.SHARE_COCKTAIL, item.getQuantity()));
                        break;
                    case refresco:
                        text.append(getResources().getString(R.string.SHARE_SOFTDRINK, item.getQuantity()));
                        break;
                }
            }
        }
        text.append("\n\n");
        // The two characters cut here are the two newlines appended just above, so SHARE_END
        // follows the item lines directly.
        return text.toString().substring(0, text.length() - 2) + getContext().getString(R.string.SHARE_END);
    }

    public void show() {
        // Reverses hide by sliding back to translation 0 and rotating the arrow from 180 to 0 with
        // the same timing. It then gives the arrow a listener that does nothing, so tapping it on
        // an open panel has no effect.
        container.animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (visibilityHandler != null) {
                    visibilityHandler.onShow();
                }
                imgArrow.setOnClickListener(v -> { });
            }
        }).start();

        RotateAnimation rotate = new RotateAnimation(
                180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(150);
        rotate.setFillAfter(true);
        rotate.setStartOffset(150);
        imgArrow.startAnimation(rotate);
    }

    private int getNumOfType(Order order, Price.DRINK_TYPE type) {
        // Returns the quantity of the first selection whose identifier equals type, or 0 when the
        // order has none; later entries of the same type are ignored.
        for(HaunterSelection selection : order.getHaunterSelectionList()) {
            if (selection.getIdentificador().equals(type)) {
                return selection.getQuantity();
            }
        }
        return 0;
    }

    /**
     * Called at the end of each slide animation, not at its start.
     */
    public interface VisibilityHandler {
        void onShow();
        void onHide();
    }
}
