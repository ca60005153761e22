/*
 * A sign-up form view whose actions all go to the hosting LoginRegisterActivity, so its context
 * must be that activity; every action casts getContext() to it. The enter button first runs
 * isValid, which checks the fields in a fixed order and reports only the first failure through
 * showError. Only when every check passes does it send the email, password, name and chosen gender
 * index to doRegisterFirebase. The layout also builds a consent sentence with clickable terms and
 * privacy links that open WebviewActivity, and a dialog-based gender picker whose chosen position
 * is stored in genderSelected.
 */
package com.mirevan.beerhaunter.ui.views;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirevan.beerhaunter.HaunterApp;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.WebviewActivity;
import com.mirevan.beerhaunter.ui.identify.LoginRegisterActivity;
import com.mirevan.beerhaunter.utils.Constants;
import com.mirevan.beerhaunter.utils.OptionsDialog;
import com.mirevan.beerhaunter.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class RegisterLayout extends FrameLayout {

    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.btn_enter)
    TextView btnEnter;
    @BindView(R.id.btn_register_facebook)
    LinearLayout btnRegisterFacebook;
    @BindView(R.id.btn_register_google)
    LinearLayout btnRegisterGoogle;
    @BindView(R.id.cb_privacy)
    CheckBox cbPrivacy;
    @BindView(R.id.edit_email)
    EditText editEmail;
    @BindView(R.id.edit_gender)
    TextView editGender;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.edit_password_repeat)
    EditText editPasswordRepeat;
    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;

    /**
     * Position in the option list built by showGenderSelector. The default of 2 is the third
     * entry, the unspecified option, and it is also the position the dialog opens with.
     */
    int genderSelected = 2;

    public RegisterLayout(Context context) {
        this(context, null);
    }

    public RegisterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.register_layout, this, true);
        ButterKnife.bind(this, root);
        configure();
    }

    private void configure(){
        btnEnter.setOnClickListener(v -> {

            // A failed check has already shown its own message, so the click simply ends here.
            if(!isValid())
                return;

            ((LoginRegisterActivity) getContext()).doRegisterFirebase(editEmail.getText().toString(), editPassword.getText().toString(), editName.getText().toString(), genderSelected);
        });

        btnRegisterFacebook.setOnClickListener(v -> {
            ((LoginRegisterActivity) getContext()).doFirebaseFacebookLogin();
        });

        btnRegisterGoogle.setOnClickListener(v -> {
            ((LoginRegisterActivity) getContext()).doFirebaseGoogleLogin();
        });

        editGender.setOnClickListener(v -> {
            showGenderSelector();
        });

        tvPrivacyPolicy.setOnClickListener(v -> {
            // Tapping the consent sentence toggles the checkbox as if the checkbox itself had been
            // tapped.
            cbPrivacy.performClick();
        });

        configurePrivacyLinks();
    }

    private void configurePrivacyLinks(){
        String textPrivacy = getContext().getString(R.string.UTILS_PRIVACY_POLICY);
        String textTerms = getContext().getString(R.string.UTILS_TERMS_AND_CONDITIONS);
        // The terms and privacy texts are inserted as format arguments, and the code below finds
        // them again with indexOf to place the link spans.
        String text = getContext().getString(R.string.REGISTER_TERMS_CONDITIONS_PRIVACY_ACCEPTANCE_TEXT, textTerms, textPrivacy);

        SpannableString ss = new SpannableString(text);

        // indexOf gives the first match, or -1 when the formatted sentence does not contain the
        // text.
        int termsIndex = text.indexOf(textTerms);
        int privacyIndex = text.indexOf(textPrivacy);

        // Each span is created only when its text was found. Otherwise the variable stays null.
        ClickableSpan termsSpan = termsIndex >-1 ? new ClickableSpan() {
            @Override
            public void onClick(View widget){
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                // The terms address is read from HaunterApp.settingsDTO at click time, not when
                // the span is built.
                intent.putExtra(Constants.EXTRA_URL, HaunterApp.settingsDTO.getTermsUrl());
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds){
                // The default link styling is kept first, then its colour is replaced and the
                // underline is forced on.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.secondaryTextColor));
                ds.setUnderlineText(true);
            }
        } : null;

        ClickableSpan privacySpan = privacyIndex > -1 ? new ClickableSpan() {
            @Override
            public void onClick(View widget){
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                intent.putExtra(Constants.EXTRA_URL, HaunterApp.settingsDTO.getLegalUrl());
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds){
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.secondaryTextColor));
                ds.setUnderlineText(true);
            }
        } : null;

        // A span ends at its start plus the text's length. For example, text found at index 10
        // with length 8 covers characters 10 to 17, and EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge outside the span.
        ss.setSpan(termsSpan, termsIndex, textTerms.length() + termsIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(privacySpan, privacyIndex, textPrivacy.length() + privacyIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacyPolicy.setText(ss);
        // ClickableSpan onClick only fires when the TextView has a LinkMovementMethod.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showGenderSelector(){
        // The order man, woman, unspecified sets what each genderSelected value means, so
        // reordering this list changes the index sent at registration.
        List<String> selectOptions = Arrays.asList(getContext().getString(R.string.GENDER_SELECTOR_MAN), getContext().getString(R.string.GENDER_SELECTOR_WOMAN), getContext().getString(R.string.GENDER_SELECTOR_UNESPECIFIED));

        new OptionsDialog<>(getContext(), selectOptions, genderSelected,
                new OptionsDialog.DialogSelectHandler<String>() {
            @Override
            public void onSelect(String selected, int position) {
                // A null selection leaves both the stored index and the label unchanged.
                if(selected != null) {
                    genderSelected = position;
                    editGender.setText(selected);
                }
            }
        }).show();
    }

    /**
     * Checks run in order: name, email present, email format, password, repeated password present,
     * passwords equal, consent checked. The first failure shows its message and returns false.
     */
    private boolean isValid(){

        final String email = editEmail.getText().toString();
        final String password = editPassword.getText().toString();
        final String passwordRepeat = editPasswordRepeat.getText().toString();

        if(!Utils.hasValue(editName.getText().toString())){
            ((LoginRegisterActivity) getContext()).showError(getContext().getString(R.string.UTILS_THIS_FIELD_IS_MANDATORY));
            return false;
        }

        if(!Utils.hasValue(email)){
            ((LoginRegisterActivity) getContext()).showError(getContext().getString(R.string.UTILS_EMAIL_MANDATORY_ERROR));
            return false;
        }

        if(!Utils.isEmailValid(email)){
            ((LoginRegisterActivity) getContext()).showError(getContext().getString(R.string.UTILS_EMAIL_NOT_VALID_ERROR));
            return false;
        }

        if(!Utils.hasValue(password)){
            ((LoginRegisterActivity) getContext()).showError(getContext().getString(R.string.UTILS_PASSWORD_MANDATORY_ERROR));
            return false;
        }

        if(!Utils.hasValue(passwordRepeat)){
            ((LoginRegisterActivity) getContext()).showError(getContext().getString(R.string.UTILS_PASSWORD_REPEAT_MANDATORY_ERROR));
            return false;
        }

        // The comparison is an exact, case-sensitive match of the two strings.
        if(!password.equals(passwordRepeat)){
            ((LoginRegisterActivity) getContext()).showError(getContext().getString(R.string.UTILS_PASSWORD_REPEAT_MANDATORY_ERROR));
            return false;
        }

        if(!cbPrivacy.isChecked()){
            ((LoginRegisterActivity) getContext()).showError(getContext().getString(R.string.REGISTER_ACCEPTANCE_ERROR));
            return false;
        }

        return true;
    }

    /**
     * Gives this view and its background image the same height in pixels. getLayoutParams() must
     * already be non-null, which means the view has to be attached to a parent. forceLayout then
     * marks the view to be laid out again on the next layout pass.
     */
    public void applyHeight(int height){
        getLayoutParams().height = height;
        ViewGroup.LayoutParams imageLayoutParams = background.getLayoutParams();
        imageLayoutParams.height = height;
        background.setLayoutParams(imageLayoutParams);
        forceLayout();
    }
}
