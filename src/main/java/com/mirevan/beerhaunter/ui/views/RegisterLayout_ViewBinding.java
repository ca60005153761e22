/*
 * Connects the eleven view fields of RegisterLayout to children of a source view, found by id, and
 * later clears them. Each lookup is required and type-checked, so a missing id or a view of the
 * wrong class fails while the binding is built. This happens before RegisterLayout's configure
 * runs, so listener setup never sees an unset field. unbind clears the same eleven fields and
 * works only once.
 */
package com.mirevan.beerhaunter.ui.views;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class RegisterLayout_ViewBinding implements Unbinder {
  private RegisterLayout target;

  public RegisterLayout_ViewBinding(RegisterLayout target) {
    // The layout inflates its content into itself, so the view is both the target and the root
    // searched for ids.
    this(target, target);
  }

  public RegisterLayout_ViewBinding(RegisterLayout target, View source) {
    this.target = target;

    // The fields are looked up in a different order from their declarations. Each assignment
    // stands alone, so the order has no effect.
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.btnEnter = Utils.findRequiredViewAsType(source, R.id.btn_enter, "field 'btnEnter'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editGender = Utils.findRequiredViewAsType(source, R.id.edit_gender, "field 'editGender'", TextView.class);
    target.editPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.edit_password_repeat, "field 'editPasswordRepeat'", EditText.class);
    target.btnRegisterGoogle = Utils.findRequiredViewAsType(source, R.id.btn_register_google, "field 'btnRegisterGoogle'", LinearLayout.class);
    target.btnRegisterFacebook = Utils.findRequiredViewAsType(source, R.id.btn_register_facebook, "field 'btnRegisterFacebook'", LinearLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
    target.cbPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_privacy, "field 'cbPrivacy'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RegisterLayout target = this.target;
    // After the first unbind the target is null, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // layout.
    this.target = null;

    // Nulling the fields releases the child views, and any later use of them from RegisterLayout
    // would fail.
    target.editEmail = null;
    target.editPassword = null;
    target.btnEnter = null;
    target.editName = null;
    target.editGender = null;
    target.editPasswordRepeat = null;
    target.btnRegisterGoogle = null;
    target.btnRegisterFacebook = null;
    target.background = null;
    target.tvPrivacyPolicy = null;
    target.cbPrivacy = null;
  }
}
