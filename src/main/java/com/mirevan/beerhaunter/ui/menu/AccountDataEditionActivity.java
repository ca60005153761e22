/*
 * Edits one field of the stored user, either the name or the gender, chosen by an int extra under
 * Constants.EXTRA_DATA. onCreate reads that choice and the user from PreferencesManager, and
 * configure then shows either the text box or the three gender options and wires the update
 * button. An update changes the user object and sends it through RestService.editProfile. Only on
 * success is the user written back to preferences and the screen closed; on error the message is
 * shown and the screen stays open.
 */
package com.mirevan.beerhaunter.ui.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.dto.BaseDto;
import com.torrito.dekaservice.pojo.User;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.utils.Constants;
import com.mirevan.beerhaunter.utils.PreferencesManager;
import com.mirevan.beerhaunter.utils.Utils;

public class AccountDataEditionActivity extends BaseActivity {

    @BindView(R.id.tv_label)
    TextView tvLabel;

    @BindView(R.id.edit)
    EditText edit;

    @BindView(R.id.tv_gender_man)
    TextView tvGenderMan;

    @BindView(R.id.rb_man)
    RadioButton rbMan;

    @BindView(R.id.tv_gender_woman)
    TextView tvGenderWoman;

    @BindView(R.id.rb_woman)
    RadioButton rbWoman;

    @BindView(R.id.tv_gender_unespecified)
    TextView tvGenderUnespecified;

    @BindView(R.id.rb_unespecified)
    RadioButton rbUnespecified;

    @BindView(R.id.gender_selection_container)
    LinearLayout genderSelectionContainer;

    @BindView(R.id.btn_update)
    TextView btnUpdate;

    /* VALUES TO EDIT */
    public static final int EDIT_NAME = 1;
    /**
     * AccountActivity passes these codes. For any other value configure matches neither branch, so
     * the update button gets no listener.
     */
    public static final int EDIT_GENDER = 2;

    /**
     * Stays 0 when the intent has no extras, which matches neither edit code.
     */
    int itemToEdit;

    /**
     * Both update paths change this object before the server call, so it keeps the change even
     * when the call fails.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_data_edition);
        ButterKnife.bind(this);

        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras!=null) itemToEdit = intentExtras.getInt(Constants.EXTRA_DATA);

        if (itemToEdit == -1) throw new IllegalArgumentException("Se debe elegir un valor a editar");

        // configure reads this user directly, so a user must already be stored when the screen
        // opens.
        user = PreferencesManager.getInstance().getUser();

        configure();
    }

    private void configure(){
        if (itemToEdit == EDIT_NAME){
            // Name mode hides the gender options; gender mode hides the text box instead.
            genderSelectionContainer.setVisibility(View.GONE);
            tvLabel.setText(R.string.ACCOUNT_NAME);
            edit.setText(user.getName());
            // Selecting the current name means the first keystroke replaces it.
            edit.selectAll();
            btnUpdate.setOnClickListener((v) -> updateName());
        } else if (itemToEdit == EDIT_GENDER){
            tvLabel.setText(R.string.ACCOUNT_GENDER);
            edit.setVisibility(View.GONE);
            configureGenderChecks();
        }
    }

    private void configureGenderChecks(){
        // The labels act as larger tap targets that check their radio button.
        tvGenderMan.setOnClickListener((v) -> rbMan.setChecked(true));
        tvGenderWoman.setOnClickListener((v) -> rbWoman.setChecked(true));
        tvGenderUnespecified.setOnClickListener((v) -> rbUnespecified.setChecked(true));

        // Each listener unchecks the other two buttons when its own becomes checked, so at most
        // one stays selected.
        rbWoman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    rbMan.setChecked(false);
                    rbUnespecified.setChecked(false);
                }
            }
        });
        rbMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    rbWoman.setChecked(false);
                    rbUnespecified.setChecked(false);
                }
            }
        });
        rbUnespecified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    rbMan.setChecked(false);
                    rbWoman.setChecked(false);
                }
            }
        });
        // The listeners are attached first, so this initial state goes through the same exclusion.
        // Codes 0, 1 and 2 check man, woman or unspecified; any other value leaves all three
        // unchecked.
        int gender = user.getGender();
        rbMan.setChecked(gender==0);
        rbWoman.setChecked(gender==1);
        rbUnespecified.setChecked(gender==2);

        btnUpdate.setOnClickListener((v)->updateGender());
    }

/* UPDATE THINGS*/

    private void updateName(){
        // Input that Utils.hasValue rejects shows an error, and nothing is sent.
        if (!Utils.hasValue(edit.getText().toString())) {
            showError(getString(R.string.UTILS_THIS_FIELD_IS_MANDATORY));
            return;
        }
        // The loading indicator stays until one of the two callbacks dismisses it.
        showLoading();
        user.setName(edit.getText().toString());
        RestService restService = new RestService(this);
        restService.editProfile(user, new ServiceCallback<BaseDto>() {
            @Override
            public void onResults(BaseDto object) {
                // Preferences are only updated after the server accepts the change, and then the
                // screen closes.
                PreferencesManager.getInstance().setUser(user);
                dismissLoading();
                finish();
            }

            @Override
            public void onError(String errorMessage) {
                showError(errorMessage);
                dismissLoading();
            }
        });
    }

    private void updateGender(){

        showLoading();
        // Starts at 2, so unspecified also covers the case where no button is checked. For
        // example, with only rbWoman checked, the first test fails and the second sets the value
        // to 1.
        int gender = 2;
        if (rbMan.isChecked()) gender = 0;
        else if (rbWoman.isChecked()) gender = 1;

        user.setGender(gender);
        RestService restService = new RestService(this);
        restService.editProfile(user, new ServiceCallback<BaseDto>() {
            @Override
            public void onResults(BaseDto object) {
                PreferencesManager.getInstance().setUser(user);
                dismissLoading();
                finish();
            }

            @Override
            public void onError(String errorMessage) {
                showError(errorMessage);
                dismissLoading();
            }
        });
    }

}
