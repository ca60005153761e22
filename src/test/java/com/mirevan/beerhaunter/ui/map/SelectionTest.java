/*
 * Selection tests tap drink rows on a bar's panel and check the running total, the bar's drink
 * limit, coupons and the login required to pay. Prices follow MapTest's shared text: 1.5 for beer,
 * 2 for soft drinks and 5 for the coupon row.
 */
package com.mirevan.beerhaunter.ui.map;

import androidx.fragment.app.DialogFragment;

import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.identify.LoginRegisterActivity;
import com.mirevan.beerhaunter.utils.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectionTest extends MapScreen {

    private static final int BEER = R.id.beer_product_selection;
    private static final int SOFT = R.id.softdrink_product_selection;

    @Test
    public void drinksAndACouponMakeTheTotalAndPayingNeedsLogin() {
        MapActivity map = open(null, false);
        tapBar(map, 1);
        tap(map, BEER, R.id.btn_add, 2);
        tap(map, R.id.coup_product_selection, R.id.btn_add, 1);
        // 2 × 1.5 + 5 = 8.
        assertEquals(euros(8), text(map, R.id.tv_total_price));

        // Without a user, the coupon link and the pay button open the login, which comes back.
        map.findViewById(R.id.coupon_link).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        map.findViewById(R.id.btn_pay).performClick();
        // Pay opens the login with extra.finish set to true, so the login screen returns here.
        assertTrue(shadowOf(map).getNextStartedActivity().getBooleanExtra("extra.finish", false));

        login("ana@x.es");
        applyCoupon(map, "DESC10");
        assertEquals(map.getString(R.string.COUPON_DISCOUNT_PERCENT_TEXT, "10"), text(map, R.id.tv_coupon));
        // DESC10 takes 10% off 8, leaving 7.2; removing the coupon restores 8 and hides its label.
        assertEquals(euros(7.2), text(map, R.id.tv_total_price));
        map.findViewById(R.id.btn_remove_coupon).performClick();
        assertEquals(euros(8), text(map, R.id.tv_total_price));
        assertFalse(shown(map, R.id.tv_coupon));
    }

    @Test
    public void theSelectionStaysWithinTheBarsMaximumAndProducts() {
        MapActivity map = open(null, false);
        tapBar(map, 2);
        // Bar 2 offers no coupon drink, so its add button is disabled from the start.
        assertFalse(map.findViewById(R.id.coup_product_selection).findViewById(R.id.btn_add).isEnabled());
        tap(map, BEER, R.id.btn_add, 2);
        tap(map, SOFT, R.id.btn_add, 2);
        // Bar 2 takes 3 drinks: the fourth is refused.
        assertEquals("1", text(map.findViewById(SOFT), R.id.tv_product_number));
        // With the fourth drink refused, the total is 2 × 1.5 + 1 × 2 = 5.
        assertEquals(euros(5), text(map, R.id.tv_total_price));
        tap(map, SOFT, R.id.btn_remove, 2);
        // Two removals from one leave 0, not below it.
        assertEquals("0", text(map.findViewById(SOFT), R.id.tv_product_number));
        tap(map, SOFT, R.id.btn_add, 1);
        assertEquals(euros(5), text(map, R.id.tv_total_price));

        // Another bar starts afresh with its own maximum.
        tapBar(map, 1);
        // The previous selection is cleared. Five beers at 1.5 make 7.5, which bar 1 allows.
        tap(map, BEER, R.id.btn_add, 5);
        assertEquals(euros(7.5), text(map, R.id.tv_total_price));
    }

    @Test
    public void aFixedCouponStopsAtZeroAndARemovedOneIsNotCharged() {
        login("ana@x.es");
        MapActivity map = open(null, false);
        tapBar(map, 1);
        applyCoupon(map, "NOVALE");
        // A refused code keeps the coupon dialog open and shows a warning.
        assertTrue(((DialogFragment) map.getSupportFragmentManager().findFragmentByTag("couponDialog")).getDialog().isShowing());
        assertEquals("El cupón no es válido en este local", acceptMessage(map));

        applyCoupon(map, "MENOS2");
        tap(map, BEER, R.id.btn_add, 2);
        // MENOS2 takes 2 off: 3 − 2 = 1 for two beers, and 1.5 − 2 is held at 0 for one beer.
        assertEquals(euros(1), text(map, R.id.tv_total_price));
        tap(map, BEER, R.id.btn_remove, 1);
        assertEquals(euros(0), text(map, R.id.tv_total_price));

        map.findViewById(R.id.btn_remove_coupon).performClick();
        map.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> !backend.orders().isEmpty());
        // With the coupon removed before paying, the backend order carries the full 1.5.
        assertEquals(1.5, backend.orders().get(0).get("total").asDouble(), 0);
    }

    private static String euros(double amount) {
        return Utils.fmt(amount) + "€";
    }
}
