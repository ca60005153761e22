/*
 * Checkout tests drive the map screen from choosing beers at bar 1, through payment confirmation,
 * to the pending-order panel with its countdown, sharing, cancelling and spending. Each test opens
 * the map through MapScreen and answers the intents the activity starts for result by handing back
 * prepared results. It then reads the outcome from three places: the backend's order record, the
 * order kept in PreferencesManager, and the activity's views and dialogs. The steps must come in
 * order: login, then the Stripe status, then the order, and confirm only once the confirmation
 * screen has been started.
 */
package com.mirevan.beerhaunter.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.EnjoyHaunterActivity;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.mirevan.beerhaunter.utils.dialog.LoadingDialog;
import com.stripe.android.CustomerSession;
import com.stripe.android.Stripe;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.StripeIntent.Status;
import com.stripe.android.view.PaymentMethodsActivityStarter;
import com.torrito.dekaservice.pojo.Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends MapScreen {

    private static final String MAIL = "ana@x.es";
    /**
     * One card with id pm_1 serves both as the picker's choice and as the customer's saved card,
     * so pm_1 is the only id these tests look for.
     */
    private static final PaymentMethod CARD = PaymentMethod.fromString("{\"id\":\"pm_1\",\"type\":\"card\",\"card\":{\"brand\":\"visa\",\"last4\":\"4242\"}}");

    @Test
    public void payingWithTheDefaultCardLeavesAPendingOrder() {
        // Two beers at the 1.5 price that MapTest asserts give the total of 3.0 checked below.
        MapActivity map = pay(2);
        ObjectNode order = backend.orders().get(0);
        assertEquals("paid", order.get("state").asText());
        assertEquals(3.0, order.get("total").asDouble(), 0);
        // The order kept on the device must be the same one the backend recorded, matched by id.
        assertEquals(order.get("id").asLong(), (long) stored().getId());
        assertEquals(name(1), text(map.haunterConfirmationView, R.id.tv_local_name));
    }

    @Test
    public void theCardPickerSetsTheDefaultAndAnUnpaidConfirmationIsRefused() {
        login(MAIL);
        // With this status set before ordering, the test expects the card picker to be started,
        // which the next line waits for.
        Stripe.setTestConfirmationStatus(Status.RequiresPaymentMethod);
        MapActivity map = order(1);
        Intent picker = started(map, PaymentMethodsActivityStarter.ACTION_PICK_CARD);
        // Picking pm_1 must reach both the local user and the backend user record. The local copy
        // is polled because it is written asynchronously.
        shadowOf(map).receiveResult(picker, Activity.RESULT_OK, PaymentMethodsActivityStarter.testSelectionResult(CARD));
        waitUntil(() -> "pm_1".equals(PreferencesManager.getInstance().getUser().getDefaultPaymentMethod()));
        assertEquals("pm_1", backend.user(MAIL).get("default_payment_method").asText());

        // Declined, the card picker opens for another card; then the stand-in's answer: unpaid.
        Stripe.setTestConfirmationStatus(Status.Canceled);
        confirm(map);
        picker = started(map, PaymentMethodsActivityStarter.ACTION_PICK_CARD);
        shadowOf(map).receiveResult(picker, Activity.RESULT_OK, PaymentMethodsActivityStarter.testSelectionResult(CARD));
        confirm(map);
        waitUntil(() -> dialogMessage(map, "warndialog") != null);
        // The failure surfaces as the authorization-failed warning, and no confirmation panel is
        // built for the unpaid order.
        assertEquals(map.getString(R.string.STRIPE_AUTHORIZATION_FAILED), dialogMessage(map, "warndialog"));
        assertEquals("unpaid", state());
        assertNull(map.haunterConfirmationView);
    }

    @Test
    public void aFailedKeyRequestIsShownAndTheLoadingEnds() {
        login(MAIL);
        // With the customer removed from the backend user, the test expects the request to fail.
        // It then checks that the warning is shown and no LoadingDialog is left showing.
        backend.user(MAIL).remove("customer");
        MapActivity map = order(1);
        waitUntil(() -> dialogMessage(map, "warndialog") != null);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    @Test
    public void aFreeOrderIsValidatedWithoutPaying() {
        login(MAIL);
        MapActivity map = open(null, false);
        tapBar(map, 1);
        // One beer at 1.5 with MENOS2, which takes 2 off, gives a total of 0, not -0.5
        // (SelectionTest checks the floor).
        applyCoupon(map, "MENOS2");
        tap(map, R.id.beer_product_selection, R.id.btn_add, 1);
        // Cleared so the final null check sees only what the pay click starts. A zero total must
        // mark the order paid without opening the confirmation screen.
        shadowOf(map).clearNextStartedActivities();
        map.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> map.haunterConfirmationView != null);
        assertEquals("paid", state());
        assertNull(shadowOf(map).getNextStartedActivityForResult());
    }

    @Test
    public void aPendingOrderCountsDownAndSlidingSpendsIt() {
        MapActivity map = pay(2);
        View panel = map.haunterConfirmationView;
        // Two beers select the plural form with 2 as its argument. The coupon count is present but
        // shown disabled.
        assertEquals(map.getResources().getQuantityString(R.plurals.numberOfBeers, 2, 2), text(panel, R.id.tv_num_beer));
        assertFalse(panel.findViewById(R.id.tv_num_coup).isEnabled());
        String timer = text(panel, R.id.tv_timer);
        // The prefix check leaves room for the seconds that passed between paying and reading the
        // text.
        assertTrue(timer, timer.startsWith("00:1"));
        idleFor(2000);
        // Read as strings, the text two seconds later must sort lower than the first reading,
        // which shows the countdown moved down.
        assertTrue(text(panel, R.id.tv_timer).compareTo(timer) < 0);

        // Hidden, the map shows every bar; shown again, only the order's.
        map.findViewById(R.id.not_touchable_view).performClick();
        idleFor(400);
        // Three markers means every bar is on the map; one means only the order's bar.
        assertEquals(3, markers(map));
        panel.findViewById(R.id.img_arrow).performClick();
        idleFor(400);
        assertEquals(1, markers(map));

        // The whole panel fits the map on the default screen.
        assertTrue(whole(panel.findViewById(R.id.slide_view)) && whole(panel.findViewById(R.id.btn_cancel)) && whole(panel.findViewById(R.id.btn_share)));
        panel.findViewById(R.id.btn_share).performClick();
        // The shared text is built in this exact order: the title with the bar's name, a newline,
        // the subtitle, the beer line for 2, and the ending.
        assertEquals(map.getString(R.string.SHARE_TITLE, name(1)) + "\n" + map.getString(R.string.SHARE_SUBTITLE)
                + map.getString(R.string.SHARE_BEER, 2) + map.getString(R.string.SHARE_END), shadowOf(map).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // Released halfway the slider goes back; at the end it spends the order.
        View slide = panel.findViewById(R.id.slide_view);
        // A drag to half the width followed by release must bring the thumb back to 0 within 300
        // ms.
        slide(slide, slide.getWidth() / 2);
        idleFor(300);
        assertEquals(0, slide.findViewById(R.id.slide_thumb).getTranslationX(), 0);
        // Releasing 50 px past the slider's width counts as reaching the end. The order is then
        // cleared locally, marked spent on the backend, and EnjoyHaunterActivity is started.
        slide(slide, slide.getWidth() + 50);
        waitUntil(() -> stored() == null);
        assertEquals("spent", state());
        assertEquals(EnjoyHaunterActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingAsksFirstThenCancelsOnTheBackend() {
        MapActivity map = pay(1);
        // The first press only asks for confirmation. Dismissing with the dialog's own cancel
        // button must leave the backend order paid.
        map.haunterConfirmationView.findViewById(R.id.btn_cancel).performClick();
        idleFor(0);
        assertEquals(map.getString(R.string.DIALOG_CANCEL_HAUNTER_TEXT), dialogMessage(map, "dialog"));
        dialogButton(map, "dialog", R.id.btn_cancel);
        assertEquals("paid", state());

        map.haunterConfirmationView.findViewById(R.id.btn_cancel).performClick();
        idleFor(0);
        // Accepting removes the panel, brings back all three bars, marks the order cancelled and
        // clears the stored copy.
        dialogButton(map, "dialog", R.id.btn_accept);
        waitUntil(() -> map.haunterConfirmationView == null && markers(map) == 3);
        assertEquals("cancelled", state());
        assertNull(stored());
    }

    @Test
    public void anOrderWithoutItsBarIsSharedAndHidden() {
        pay(1);
        Order order = stored();
        // The stored order loses its bar before a fresh activity reads it back. The panel must
        // still appear, and the share title is then filled with an empty name.
        order.setLocal(null);
        PreferencesManager.getInstance().setLastPurchase(order);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // Both conditions are awaited because hiding the panel is checked against the full set of
        // bar markers.
        waitUntil(() -> map.haunterConfirmationView != null && !map.lastLocalsLoaded.isEmpty());
        map.haunterConfirmationView.findViewById(R.id.btn_share).performClick();
        assertTrue(shadowOf(map).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith(map.getString(R.string.SHARE_TITLE, "")));
        map.findViewById(R.id.not_touchable_view).performClick();
        idleFor(400);
        assertEquals(3, markers(map));
    }

    @Test
    public void aPendingOrderComesBackAfterARestartUntilItsTimeRunsOut() {
        pay(1);
        Order order = stored();
        // Closed, the screen's countdown ends with it.
        View closed = controller.get().haunterConfirmationView;
        // The destroyed activity's panel view is kept, so the test can show that its timer text
        // stops changing.
        controller.pause().stop().destroy();
        String left = text(closed, R.id.tv_timer);
        idleFor(3000);
        assertEquals(left, text(closed, R.id.tv_timer));
        // The reopened screen rebuilds the panel from the stored order alone, showing only its
        // bar.
        MapActivity map = open(null, false);
        assertEquals(name(1), text(map.haunterConfirmationView, R.id.tv_local_name));
        assertEquals(1, markers(map));

        // Fifteen minutes of idle time runs past the countdown started by pay(1), so the timeout
        // warning appears. Accepting it clears both the panel and the stored order.
        idleFor(15 * 60 * 1000);
        assertEquals(map.getString(R.string.PUSCHASE_TIMEOUT_TEXT), dialogMessage(map, "warndialog"));
        dialogButton(map, "warndialog", R.id.btn_accept);
        waitUntil(() -> map.haunterConfirmationView == null && markers(map) == 3);
        assertNull(stored());

        // A stored order past its date is dropped at the start.
        order.setDate(System.currentTimeMillis() / 1000 - 1);
        PreferencesManager.getInstance().setLastPurchase(order);
        assertNull(open(null, false).haunterConfirmationView);
        assertNull(stored());
    }

    /** Logged in with a saved default card and Stripe set to pay: orders beers at bar 1 and pays. */
    private MapActivity pay(int beers) {
        login(MAIL);
        // The backend user gets pm_1 as default and the customer session lists the same card
        // before ordering, so that the order reaches the confirmation screen that confirm answers.
        backend.user(MAIL).put("default_payment_method", "pm_1");
        CustomerSession.setTestCustomerCards(CARD);
        Stripe.setTestConfirmationStatus(Status.Succeeded);
        MapActivity map = order(beers);
        confirm(map);
        waitUntil(() -> map.haunterConfirmationView != null);
        return map;
    }

    /**
     * Presses pay and returns at once. Which screen follows depends on the login and Stripe state
     * the caller set up, so each caller waits for its own outcome.
     */
    private MapActivity order(int beers) {
        MapActivity map = open(null, false);
        tapBar(map, 1);
        tap(map, R.id.beer_product_selection, R.id.btn_add, beers);
        map.findViewById(R.id.btn_pay).performClick();
        return map;
    }

    /** Hands back the result of Stripe's confirmation screen. */
    private static void confirm(MapActivity map) {
        // The result is built from the started intent itself, so it answers that request.
        Intent started = started(map, Stripe.ACTION_CONFIRM);
        shadowOf(map).receiveResult(started, Activity.RESULT_OK, Stripe.testConfirmationResult(started));
    }

    private static Intent started(MapActivity map, String action) {
        // Polls because the activity starts the screen asynchronously. The intent is only peeked
        // while waiting and taken off the queue once it matches, so a later call sees the next
        // one.
        waitUntil(() -> shadowOf(map).peekNextStartedActivityForResult() != null
                && action.equals(shadowOf(map).peekNextStartedActivityForResult().intent.getAction()));
        return shadowOf(map).getNextStartedActivityForResult().intent;
    }

    private String state() {
        // Reads the first backend order; each test here places exactly one.
        return backend.orders().get(0).get("state").asText();
    }

    private static Order stored() {
        // Null once the order is spent, cancelled or timed out, which several tests wait for.
        return PreferencesManager.getInstance().getLastPurchase();
    }

    private static void dialogButton(MapActivity map, String tag, int button) {
        ((DialogFragment) map.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(button).performClick();
        idleFor(0);
    }

    /** Laid out with its height and wholly inside the window. */
    private static boolean whole(View view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when the view is clipped away entirely. A visible
        // height equal to the full height means no part is cut off vertically.
        return view.getHeight() > 0 && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    /** Drags the slider's thumb from the start to x and lets go. */
    private static void slide(View slide, float x) {
        // All events use time 0 and the vertical middle. Starting at x = 5 puts the touch down
        // just inside the left edge, where the drag starts. A single move then carries it to x
        // before the release.
        int y = slide.getHeight() / 2;
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
