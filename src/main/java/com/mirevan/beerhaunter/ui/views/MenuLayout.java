/*
 * Navigation drawer content view that inflates its layout, binds its entries and attaches click
 * handlers. These handlers log analytics events and open screens, a mail chooser or confirmation
 * dialogs through the hosting BaseActivity. Logout and account deletion each show a loading
 * indicator, call RestService and, on completion, wipe stored session data and restart at
 * InitialActivity. reloadUser reads the stored user from PreferencesManager and switches the
 * header text and the visibility of the account-only entries, so it must be called again whenever
 * that stored user may have changed.
 */
package com.mirevan.beerhaunter.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torrito.dekaservice.service.oauth.AppSettings;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.InitialActivity;
import com.mirevan.beerhaunter.ui.identify.LoginRegisterActivity;
import com.mirevan.beerhaunter.ui.menu.AccountActivity;
import com.mirevan.beerhaunter.ui.menu.ConditionsActivity;
import com.mirevan.beerhaunter.ui.menu.OrdersActivity;
import com.mirevan.beerhaunter.ui.menu.PaymentActivity;
import com.mirevan.beerhaunter.ui.menu.ReferencesActivity;
import com.mirevan.beerhaunter.utils.Constants;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.mirevan.beerhaunter.utils.analytics.Analytics;

import okhttp3.ResponseBody;

public class MenuLayout extends FrameLayout {

    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.btn_account)
    LinearLayout btnAccount;
    @BindView(R.id.btn_payment)
    LinearLayout btnPayment;
    @BindView(R.id.btn_references)
    LinearLayout btnReferences;
    @BindView(R.id.btn_historical)
    LinearLayout btnHistorical;
    @BindView(R.id.btn_contact)
    LinearLayout btnContact;
    @BindView(R.id.btn_conditions)
    LinearLayout btnConditions;
    @BindView(R.id.btn_exit)
    TextView btnExit;
    @BindView(R.id.btn_delete_account)
    TextView btnDeleteAccount;

    public MenuLayout(Context context) {
        this(context, null);
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot true the menu children go inside this view, which is then the root
        // ButterKnife searches. configure must follow bind because it uses the bound fields.
        View contentView = LayoutInflater.from(context).inflate(R.layout.menu_layout, this, true);
        ButterKnife.bind(this, contentView);

        configure();
    }

    private void configure() {
        btnExit.setOnClickListener(v -> {
            Analytics.trackEvent("Menu_Salir", "Mapa/Menu");

            ((BaseActivity) getContext()).showConfirm(R.string.MENU_LOGOUT_CONFIRM_TEXT, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        doLogout();
                    }
                }
            });
        });

        btnContact.setOnClickListener(v -> {
            Analytics.trackEvent("Menu_Contacto", "Mapa/Menu");

            // ACTION_SENDTO with a mailto URI limits handlers to apps that accept that scheme, and
            // the chooser lets the user pick one of them.
            Intent i = new Intent(Intent.ACTION_SENDTO);
            i.setData(Uri.parse("mailto:contact@mail.example"));
            getContext().startActivity(Intent.createChooser(i, getContext().getString(R.string.MENU_CONTACT_SEND_EMAIL_CHOOSER_TITLE)));
        });

        btnReferences.setOnClickListener(view -> ((BaseActivity) getContext()).startActivity(ReferencesActivity.class, false));

        btnConditions.setOnClickListener(view -> {
            Analytics.trackEvent("Menu_Condiciones", "Mapa/Menu");

            ((BaseActivity) getContext()).startActivity(ConditionsActivity.class, false);
        });

        btnDeleteAccount.setOnClickListener(view -> {
            Analytics.trackEvent("Menu_Eliminar_cuenta", "Mapa/Menu");

            ((BaseActivity) getContext()).showConfirm(R.string.MENU_DELETE_ACCOUNT_CONFIRM_TEXT, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        deleteAccount();
                    }
                }
            });
        });

        btnAccount.setOnClickListener(view -> {
            Analytics.trackEvent("Menu_Cuenta", "Mapa/Menu");

            ((BaseActivity) getContext()).startActivity(AccountActivity.class, false);
        });

        btnPayment.setOnClickListener(view -> {
            Analytics.trackEvent("Menu_Pago", "Mapa/Menu");

            ((BaseActivity) getContext()).startActivity(PaymentActivity.class, false);
        });

        btnHistorical.setOnClickListener(view -> {
            Analytics.trackEvent("Menu_Historial", "Mapa/Menu");

            ((BaseActivity) getContext()).startActivity(OrdersActivity.class, false);
        });
    }

    /**
     * The server's answer does not change the outcome: both callbacks clear the stored user and
     * the app settings, then open InitialActivity, so the local session ends even if the logout
     * request fails.
     */
    final void doLogout() {
        ((BaseActivity) getContext()).showLoading();
        RestService restService = new RestService(getContext());
        restService.logout(new ServiceCallback<ResponseBody>() {
            @Override
            public void onResults(ResponseBody data) {
                PreferencesManager.getInstance().setUser(null);
                AppSettings.clear(getContext());
                ((BaseActivity) getContext()).startActivity(InitialActivity.class, true, true);
            }

            @Override
            public void onError(String error) {
                PreferencesManager.getInstance().setUser(null);
                AppSettings.clear(getContext());
                ((BaseActivity) getContext()).startActivity(InitialActivity.class, true, true);
            }
        });
    }

    final void deleteAccount() {
        ((BaseActivity) getContext()).showLoading();
        RestService restService = new RestService(getContext());
        restService.cancelAccount(new ServiceCallback<ResponseBody>() {
            @Override
            public void onResults(ResponseBody data) {
                // On success all stored preferences are cleared, not just the user as on logout,
                // together with the app settings.
                PreferencesManager.getInstance().clear();
                AppSettings.clear(getContext());
                ((BaseActivity) getContext()).startActivity(InitialActivity.class, true, true);
            }

            // On failure the session is kept: the error is shown, and the loading indicator
            // started at the top of this method is dismissed because no new screen is opened.
            @Override
            public void onError(String error) {
                ((BaseActivity) getContext()).showError(error);
                ((BaseActivity) getContext()).dismissLoading();
            }
        });
    }

    public void reloadUser() {
        User me = PreferencesManager.getInstance().getUser();
        if (me != null) {
            tvUsername.setText(me.getName());
            // Setting an empty listener replaces the login-opening listener that the logged-out
            // branch may have attached on an earlier call.
            tvUsername.setOnClickListener(v -> {

            });
            btnAccount.setVisibility(VISIBLE);
            btnDeleteAccount.setVisibility(VISIBLE);
            btnExit.setVisibility(VISIBLE);
            btnHistorical.setVisibility(VISIBLE);
        } else {
            tvUsername.setText(R.string.MENU_NOT_LOGGED_TEXT);
            tvUsername.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), LoginRegisterActivity.class);
                // The login screen is started with EXTRA_CANFINISH set to true, and the drawer is
                // then closed through the host activity.
                intent.putExtra(Constants.EXTRA_CANFINISH, true);
                getContext().startActivity(intent);
                ((BaseActivity) getContext()).closeDrawer();
            });

            // INVISIBLE hides these entries but keeps their space in the layout, so the remaining
            // entries stay where they are.
            btnAccount.setVisibility(INVISIBLE);
            btnDeleteAccount.setVisibility(INVISIBLE);
            btnExit.setVisibility(INVISIBLE);
            btnHistorical.setVisibility(INVISIBLE);
        }
    }
}
