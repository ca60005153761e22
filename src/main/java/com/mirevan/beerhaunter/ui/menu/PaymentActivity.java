/*
 * Shows the user's default card as its last four digits and lets them choose another through the
 * Stripe payment-method picker. onCreate sets up Stripe and a customer session, wires the card
 * row, then fetches the saved payment methods. The method whose id matches the stored user's
 * default is shown; otherwise an info dialog offers to open the picker. A picked card comes back
 * through onActivityResult and is shown at once. It is also sent to the server, and the stored
 * user gets the new default only when that request succeeds.
 */
package com.mirevan.beerhaunter.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.dto.BaseDto;
import com.torrito.dekaservice.dto.PaymentMethodsDTO;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.events.ClickHandler;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.mirevan.beerhaunter.utils.payment.ExampleEphemeralKeyProvider;
import com.stripe.android.CustomerSession;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.view.PaymentMethodsActivityStarter;

import java.util.ArrayList;
import java.util.List;

public class PaymentActivity extends BaseActivity {

    @BindView(R.id.tv_card)
    TextView tvCard;

    @BindView(R.id.btn_name)
    LinearLayout btnName;

    /**
     * Ties the picker opened from the card row and from the info dialog to the branch in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_CARD = 3322;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);

        printBackOption();

        // Runs before configure so the customer session exists before the card row can open the
        // picker.
        initCustomerSession();

        configure();

        getData();
    }

    private void configure() {
        btnName.setOnClickListener(view -> {
            startActivityForResult(
                    new PaymentMethodsActivityStarter(this)
                            .newIntent(),
                    REQUEST_CODE_SELECT_CARD
            );
        });
    }

    private void initCustomerSession() {
        // This loading indicator is hidden by the key provider's listener once it gets a response
        // string, separately from the one getData shows next.
        showLoading();
        // The key comes from a string resource and is set before the customer session is created.
        PaymentConfiguration.init(getString(R.string.stripe_api_key));
        CustomerSession.initCustomerSession(this,
                new ExampleEphemeralKeyProvider(
                        this,
                        new ExampleEphemeralKeyProvider.ProgressListener() {
                            @Override
                            public void onStringResponse(String string) {
                                dismissLoading();
                            }
                        }
                )
        );
    }

    private void getData() {
        showLoading();
        new RestService(this).getUserPaymentMethods(new ServiceCallback<PaymentMethodsDTO>() {
            @Override
            public void onResults(final PaymentMethodsDTO paymentMethods) {

                List<PaymentMethod> methods = new ArrayList<>();
                // Each entry is a payment method in string form that PaymentMethod.fromString
                // turns into an object.
                for (String item : paymentMethods.getData()) {
                    methods.add(PaymentMethod.fromString(item));
                }

                // When the lookup returns null, the card text stays as it was.
                printPaymentMethod(findDefaultPaymentMethod(methods));
            }

            @Override
            protected void onFinish() {
                dismissLoading();
            }
        });
    }

    private void printPaymentMethod(PaymentMethod method) {
        if (method == null) {
            return;
        }

        // Masks all but the last four digits, e.g. last4 1234 prints ···· ···· ···· 1234.
        tvCard.setText("···· ···· ···· " + method.card.last4);
    }

    /**
     * Returns the fetched method whose id equals the stored user's default id. If there is no
     * default, or no method matches it (an empty list included), it shows an info dialog whose
     * button opens the picker, and returns null.
     */
    private PaymentMethod findDefaultPaymentMethod(List<PaymentMethod> methods) {
        User user = PreferencesManager.getInstance().getUser();

        if (user.getDefaultPaymentMethod() != null) {
            for (PaymentMethod method : methods) {
                if (method.id.equals(user.getDefaultPaymentMethod())) {
                    return method;
                }
            }
        }

        showInfo(getString(R.string.PAYMANET_PAYMENT_METHOD_EMPTY_ALERT), new ClickHandler() {
            @Override
            public void onClick() {
                Intent setupPaymentIntent = new PaymentMethodsActivityStarter(PaymentActivity.this)
                        .newIntent();
                startActivityForResult(setupPaymentIntent, REQUEST_CODE_SELECT_CARD);
            }
        });
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SELECT_CARD) {
            if (resultCode == RESULT_OK) {
                // The picker returns the chosen method under the selected_payment extra; without
                // one nothing changes.
                final PaymentMethod paymentMethod = data
                        .getParcelableExtra("selected_payment");
                if (paymentMethod == null) {
                    return;
                }
               // Only onResults is handled: a successful update writes the new default into the
               // stored user, so later lookups in findDefaultPaymentMethod match it.
               new RestService(this).updateDefaultPaymentMethod(paymentMethod.id, new ServiceCallback<BaseDto>() {
                   @Override
                   public void onResults(BaseDto data) {
                       User user = PreferencesManager.getInstance().getUser();
                       user.setDefaultPaymentMethod(paymentMethod.id);
                       PreferencesManager.getInstance().setUser(user);
                   }
               });

                // Runs without waiting for the server reply, so the screen shows the picked card
                // right away.
                printPaymentMethod(paymentMethod);
            }
        }
    }
}
