/*
 * Login form view that inflates its own layout, binds its children and wires every button to the
 * hosting LoginRegisterActivity, which performs email sign-in, the two social sign-ins, password
 * recovery and error display. The constructor checks the host type, inflates, binds and only then
 * calls configure, because configure dereferences the bound fields. Email sign-in and password
 * recovery validate the text fields locally and call the activity only when the checks pass. The
 * acceptance text gets two clickable spans that open a WebviewActivity with a URL read from
 * HaunterApp.settingsDTO at click time.
 */
package com.mirevan.beerhaunter.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.HaunterApp;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.events.ReadyHandler;
import com.mirevan.beerhaunter.ui.WebviewActivity;
import com.mirevan.beerhaunter.ui.identify.LoginRegisterActivity;
import com.mirevan.beerhaunter.utils.Constants;
import com.mirevan.beerhaunter.utils.Utils;

public class LoginLayout extends FrameLayout {

    @BindView(R.id.edit_email)
    EditText editEmail;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.btn_login_google)
    LinearLayout btnLoginGoogle;
    @BindView(R.id.btn_login_facebook)
    LinearLayout btnLoginFacebook;
    @BindView(R.id.btn_enter)
    TextView btnEnter;
    @BindView(R.id.btn_forgot)
    TextView btnForgot;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;

    ReadyHandler readyHandler;

    public LoginLayout(Context context) {
        this(context, null);
    }

    public LoginLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every click handler casts getContext() to LoginRegisterActivity, so any other host is
        // rejected here at construction instead of failing later on the first tap.
        if (!(context instanceof LoginRegisterActivity)) {
            throw new IllegalArgumentException("El contexto debe ser LoginRegisterActivity");
        }

        // With attachToRoot true the layout's children are added to this view and the returned
        // root is this view itself, so binding searches under this layout.
        View contentView = LayoutInflater.from(context).inflate(R.layout.login_layout, this, true);
        ButterKnife.bind(this, contentView);

        configure();
    }

    private void configure() {
        // OR-ing in the underline flag keeps any paint flags already set on the text.
        btnForgot.setPaintFlags(btnForgot.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnForgot.setOnClickListener(view -> recoverPassword());

        // Empty fields stop here, and isValid has already shown the error, so nothing else is
        // done.
        btnEnter.setOnClickListener(view -> {
            if (!isValid()) {
                return;
            }
            ((LoginRegisterActivity) getContext()).doFirebaseRegularLogin(editEmail.getText().toString(), editPassword.getText().toString());
        });

        btnLoginFacebook.setOnClickListener(view -> ((LoginRegisterActivity) getContext()).doFirebaseFacebookLogin());

        btnLoginGoogle.setOnClickListener(view -> ((LoginRegisterActivity) getContext()).doFirebaseGoogleLogin());

        configurePrivacyLinks();
    }

    private void configurePrivacyLinks() {
        String privacyPolicy = getContext().getString(R.string.UTILS_PRIVACY_POLICY);
        String termsAndConditions = getContext().getString(R.string.UTILS_TERMS_AND_CONDITIONS);
        // The format string receives the two link labels as its arguments, and their positions are
        // then searched for in the formatted result to place the spans.
        String formatText = getContext().getString(R.string.LOGIN_TERMS_CONDITIONS_PRIVACY_ACCEPTANCE_TEXT, termsAndConditions, privacyPolicy);
        SpannableString spannableString = new SpannableString(formatText);

        // indexOf returns the first occurrence, or -1 when the formatted text does not contain the
        // label. Example: in "Accept Terms and Privacy" with label "Terms", the start is 7 and the
        // span covers 7 to 12.
        int startTermsAndConditionsIndex = formatText.indexOf(termsAndConditions);
        int startPrivacyIndex = formatText.indexOf(privacyPolicy);

        ClickableSpan termsAndConditionsSpan = startTermsAndConditionsIndex > -1 ? new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                // The URL is read when the span is tapped, not when it is built, so it reflects
                // whatever settings are loaded by then.
                intent.putExtra(Constants.EXTRA_URL, HaunterApp.settingsDTO.getTermsUrl());
                getContext().startActivity(intent);
            }

            // Calls super for the default link styling, then replaces the color with the secondary
            // text color and keeps the underline.
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.secondaryTextColor));
                ds.setUnderlineText(true);
            }
        } : null;

        ClickableSpan privacyPolicySpan = startPrivacyIndex > -1 ? new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                intent.putExtra(Constants.EXTRA_URL, HaunterApp.settingsDTO.getLegalUrl());
                getContext().startActivity(intent);
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.secondaryTextColor));
                ds.setUnderlineText(true);
            }
        } : null;

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted right at either edge of a label outside its
        // link.
        spannableString.setSpan(termsAndConditionsSpan, startTermsAndConditionsIndex, startTermsAndConditionsIndex + termsAndConditions.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicySpan, startPrivacyIndex, startPrivacyIndex + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacyPolicy.setText(spannableString);
        // Without LinkMovementMethod the TextView would draw the spans but never deliver taps to
        // their onClick.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private boolean isValid() {
        String email = editEmail.getText().toString();
        String password = editPassword.getText().toString();

        // Only the presence of both values is checked here, and email format is checked only on
        // the password-recovery path.
        if (Utils.hasValue(email) && Utils.hasValue(password)) {
            return true;
        } else {
            ((LoginRegisterActivity) getContext()).showError(getContext().getString(R.string.UTILS_ALL_DATA_MANDATORY));
            return false;
        }
    }

    private void recoverPassword() {
        // Checks run in order: a missing email first, then a malformed one, each with its own
        // message. Only a present, valid address reaches the activity.
        if (!Utils.hasValue(editEmail.getText().toString())) {
            ((BaseActivity) getContext()).showError(getContext().getString(R.string.AUTH_LOGIN_RECOVER_PASSWORD_EMAIL));
        } else if (!Utils.isEmailValid(editEmail.getText().toString())) {
            ((BaseActivity) getContext()).showError(getContext().getString(R.string.UTILS_EMAIL_NOT_VALID_ERROR));
        } else {
            ((LoginRegisterActivity) getContext()).recoverPasswordFirebase(editEmail.getText().toString());
        }
    }

    /**
     * Changes this view's existing layout params in place, so they must already exist, and gives
     * the background image the same height. forceLayout then marks this view for a new measure and
     * layout pass.
     */
    public void applyHeight(int height) {
        this.getLayoutParams().height = height;
        ViewGroup.LayoutParams layoutParams = background.getLayoutParams();
        layoutParams.height = height;
        background.setLayoutParams(layoutParams);
        forceLayout();
    }
}
