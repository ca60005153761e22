/*
 * Stand-in for Stripe's PaymentMethodsActivityStarter (com.stripe.android.view): the card picker's Intent.
 *
 * newIntent() gives an Intent with the action ACTION_PICK_CARD, which the app starts for a result. The
 * picker returns the chosen card as the Parcelable extra EXTRA_SELECTED ("selected_payment") of its
 * result. Under Robolectric the picker does not run; a test hands its choice back itself:
 *
 *   Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
 *   shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
 *           PaymentMethodsActivityStarter.testSelectionResult(PaymentMethod.fromString(json)));
 */
package com.stripe.android.view;

import android.app.Activity;
import android.content.Intent;

import com.stripe.android.model.PaymentMethod;

public class PaymentMethodsActivityStarter {

    public static final String ACTION_PICK_CARD = "com.stripe.android.view.PAYMENT_METHODS";
    public static final String EXTRA_SELECTED = "selected_payment";

    private final Activity activity;

    public PaymentMethodsActivityStarter(Activity activity) {
        this.activity = activity;
    }

    public Intent newIntent() {
        // Stripe's starter opens its own PaymentMethodsActivity by class; this stub makes an
        // implicit Intent, found only by its action within the app's package.
        return new Intent(ACTION_PICK_CARD).setPackage(activity.getPackageName());
    }

    /** Test only: the picker's result Intent when the user chooses {@code paymentMethod}. */
    public static Intent testSelectionResult(PaymentMethod paymentMethod) {
        return new Intent().putExtra(EXTRA_SELECTED, paymentMethod);
    }
}
