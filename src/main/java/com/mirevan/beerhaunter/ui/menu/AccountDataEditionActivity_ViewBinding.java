/*
 * Assigns AccountDataEditionActivity's ten view fields from the layout under a root view and
 * clears them on unbind. Both the name and the gender views are bound here whichever mode the
 * activity uses, so every id must exist in activity_account_data_edition. The fields are written
 * directly, so they must stay non-private.
 */
package com.mirevan.beerhaunter.ui.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class AccountDataEditionActivity_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind; null here means the binding has already been released.
     */
    private AccountDataEditionActivity target;

    public AccountDataEditionActivity_ViewBinding(AccountDataEditionActivity target) {
        // Looks up views under the window's decor view, so the content view must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public AccountDataEditionActivity_ViewBinding(AccountDataEditionActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the id is absent or
        // the view has another type.
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
        target.tvGenderMan = Utils.findRequiredViewAsType(source, R.id.tv_gender_man, "field 'tvGenderMan'", TextView.class);
        target.rbMan = Utils.findRequiredViewAsType(source, R.id.rb_man, "field 'rbMan'", RadioButton.class);
        target.tvGenderWoman = Utils.findRequiredViewAsType(source, R.id.tv_gender_woman, "field 'tvGenderWoman'", TextView.class);
        target.rbWoman = Utils.findRequiredViewAsType(source, R.id.rb_woman, "field 'rbWoman'", RadioButton.class);
        target.tvGenderUnespecified = Utils.findRequiredViewAsType(source, R.id.tv_gender_unespecified, "field 'tvGenderUnespecified'", TextView.class);
        target.rbUnespecified = Utils.findRequiredViewAsType(source, R.id.rb_unespecified, "field 'rbUnespecified'", RadioButton.class);
        target.genderSelectionContainer = Utils.findRequiredViewAsType(source, R.id.gender_selection_container, "field 'genderSelectionContainer'", LinearLayout.class);
        target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'btnUpdate'", TextView.class);
    }

    @Override
    public void unbind() {
        AccountDataEditionActivity target = this.target;
        // A repeated unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's listeners and update code see null in these fields after this point.
        target.tvLabel = null;
        target.edit = null;
        target.tvGenderMan = null;
        target.rbMan = null;
        target.tvGenderWoman = null;
        target.rbWoman = null;
        target.tvGenderUnespecified = null;
        target.rbUnespecified = null;
        target.genderSelectionContainer = null;
        target.btnUpdate = null;
    }
}
