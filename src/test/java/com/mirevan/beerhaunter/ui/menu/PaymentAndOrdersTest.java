/*
 * Checks the payment screen's default-card flow and the orders history against the test backend
 * from AppTestBase. The first test signs in a user with no default card and answers the card
 * picker with the second card stored on the backend. It then checks that both the local user in
 * PreferencesManager and the backend record take that card as the default. The second test seeds
 * paid orders straight into the backend and lists the signed-in user's ones in OrdersActivity. It
 * then deletes them by swiping a row and through the options button, each after a confirmation.
 */
package com.mirevan.beerhaunter.ui.menu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.mirevan.beerhaunter.AppTestBase;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.view.PaymentMethodsActivityStarter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PaymentAndOrdersTest extends AppTestBase {

    @Test
    public void withoutADefaultCardOneIsAskedForAndThePickedOneBecomesTheDefault() {
        login("ana@x.es");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // A user without a default card gets a warning, and the card picker is then looked up as
        // an activity started for a result.
        assertEquals(payment.getString(R.string.PAYMANET_PAYMENT_METHOD_EMPTY_ALERT), acceptMessage(payment));
        Intent picker = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals(PaymentMethodsActivityStarter.ACTION_PICK_CARD, picker.getAction());
        // The second card in the backend's list is chosen, so a real selection can be told apart
        // from simply taking the first card.
        PaymentMethod second = PaymentMethod.fromString(backend.user("ana@x.es").get("cards").get(1).toString());
        // The picker's answer is delivered as if the card activity had returned RESULT_OK with
        // that card.
        shadowOf(payment).receiveResult(picker, Activity.RESULT_OK, PaymentMethodsActivityStarter.testSelectionResult(second));
        // The local user is updated asynchronously, so the test waits for its default id before
        // checking the backend copy.
        waitUntil(() -> second.id.equals(PreferencesManager.getInstance().getUser().getDefaultPaymentMethod()));
        assertEquals(second.id, backend.user("ana@x.es").get("default_payment_method").asText());

        // Opened again, it shows the default from the backend's list without asking.
        PaymentActivity again = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // The card row shows only the last four digits after masked groups, and no warning dialog
        // may appear this time.
        waitUntil(() -> text(again.findViewById(android.R.id.content), R.id.tv_card).equals("···· ···· ···· " + second.card.last4));
        assertNull(dialogMessage(again, "warndialog"));
    }

    @Test
    public void ordersAreListedAndDeletedOneBySwipeOrAllAfterConfirming() throws Exception {
        login("ana@x.es");
        // Orders 7 and 8 belong to the signed-in user and order 9 to another user, so exactly two
        // rows must be listed.
        paidOrder(7, "ana@x.es", "{\"id\":1,\"cantidad\":2,\"identificador\":\"cana\"},{\"id\":3,\"cantidad\":1,\"identificador\":\"copa\"}");
        paidOrder(8, "ana@x.es", "{\"id\":2,\"cantidad\":1,\"identificador\":\"refresco\"}");
        paidOrder(9, "otro@x.es", "{\"id\":2,\"cantidad\":1,\"identificador\":\"refresco\"}");
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.recycle_orders);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // A short idle lets the list lay out its rows before its children are read.
        idleFor(100);
        // Child 1 is order 7: paid_at grows with the id, and the later order 8 is expected first
        // in the list.
        View row = list.getChildAt(1);
        assertEquals("7", text(row, R.id.tv_order_id));
        // The expected time is order 7's paid_at, which the seeding puts seven seconds after the
        // fixed evening, so the shown minute doesn't move.
        assertEquals("19:20 15/12/2026", text(row, R.id.tv_date));
        // The two items of id 1 are expected as two beers and the one item of id 3 as one
        // cocktail, each as a plural string, joined by a line break.
        assertEquals(orders.getResources().getQuantityString(R.plurals.numberOfBeers, 2, 2) + "\n"
                + orders.getResources().getQuantityString(R.plurals.numberOfCocktail, 1, 1), text(row, R.id.tv_num_haunter));

        // A short swipe leaves the row; a full one asks, and yes deletes that order.
        int side = row.findViewById(R.id.bottom_wrapper).getWidth();
        // A quarter of the bottom view's width is under the half-way point where the row would
        // stay open, so it snaps back and no confirmation appears.
        swipe(list, row, side / 4);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Going 20 pixels past the bottom view's width opens the row fully, and a confirmation
        // follows.
        swipe(list, row, side + 20);
        assertEquals(orders.getString(R.string.HISTORY_HAUNTERS_DELETE_ORDER_QUESTION), answer(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(backend.orders().stream().anyMatch(order -> order.get("id").asLong() == 7));

        orders.findViewById(R.id.btn_option).performClick();
        assertEquals(orders.getString(R.string.HISTORY_HAUNTERS_DELETE_ALL_ORDERS_QUESTION), answer(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // Deleting all removes only the signed-in user's orders, so the other user's order 9 is
        // the one left.
        assertEquals("otro@x.es", backend.orders().get(0).get("mail").asText());
        assertEquals(1, backend.orders().size());
    }

    /** A paid order as the backend keeps it, in the evening; a higher id was paid later. */
    private void paidOrder(long id, String mail, String items) throws Exception {
        // The local evening is turned into epoch seconds, and adding the id to it keeps each
        // paid_at distinct and ordered by id.
        long evening = LocalDateTime.of(2026, 12, 15, 19, 20).atZone(ZoneId.systemDefault()).toEpochSecond();
        // The JSON uses the backend's field names, with the order items placed inside the compra
        // array.
        backend.orders().add((ObjectNode) new ObjectMapper().readTree("{\"id\":" + id + ",\"mail\":\"" + mail + "\",\"local_id\":1,"
                + "\"state\":\"paid\",\"paid_at\":" + (evening + id) + ",\"total\":4.5,\"compra\":[" + items + "]}"));
    }

    /** Drags the row leftwards by this many pixels from near its right edge, then lifts. */
    private static void swipe(RecyclerView list, View row, int distance) {
        // The drag runs along the row's vertical middle, in list coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        float from = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten evenly spaced moves, 10 ms apart, carry the drag past the touch slop in small steps,
        // as a finger would.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, from - distance * step / 10f, y, 0));
        }
        // The lift lands at the full distance, and the 300 ms idle that follows outlasts the
        // layout's 200 ms settle animation.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, from - distance, y, 0));
        idleFor(300);
    }

    private static String answer(int button) {
        // The message is read before the button is pressed, because pressing an alert button
        // dismisses the dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = text(dialog.getWindow().getDecorView(), android.R.id.message);
        dialog.getButton(button).performClick();
        idleFor(0);
        return message;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
