/*
 * Binds eight child views of a LoginLayout to its fields by resource id and expected type. On
 * unbind it clears those fields and its own reference to the target, so a second unbind throws.
 */
package com.mirevan.beerhaunter.ui.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class LoginLayout_ViewBinding implements Unbinder {
  private LoginLayout target;

  public LoginLayout_ViewBinding(LoginLayout target) {
    // The layout itself is the search root, matching LoginLayout inflating its children into
    // itself.
    this(target, target);
  }

  public LoginLayout_ViewBinding(LoginLayout target, View source) {
    this.target = target;

    // Each lookup throws at binding time if the id is missing or the view's class does not match,
    // and it names the field in the message.
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.btnLoginGoogle = Utils.findRequiredViewAsType(source, R.id.btn_login_google, "field 'btnLoginGoogle'", LinearLayout.class);
    target.btnLoginFacebook = Utils.findRequiredViewAsType(source, R.id.btn_login_facebook, "field 'btnLoginFacebook'", LinearLayout.class);
    target.btnEnter = Utils.findRequiredViewAsType(source, R.id.btn_enter, "field 'btnEnter'", TextView.class);
    target.btnForgot = Utils.findRequiredViewAsType(source, R.id.btn_forgot, "field 'btnForgot'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a repeated call is rejected by the check above.
    this.target = null;

    target.editEmail = null;
    target.editPassword = null;
    target.btnLoginGoogle = null;
    target.btnLoginFacebook = null;
    target.btnEnter = null;
    target.btnForgot = null;
    target.background = null;
    target.tvPrivacyPolicy = null;
  }
}
