/*
 * Fills the activity's view fields from its layout by id and empties them again on unbind. The
 * fields must be visible from the package for this class to assign them.
 */
package com.mirevan.beerhaunter.ui.identify;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.views.NonSwipeableViewPager;

public class LoginRegisterActivity_ViewBinding implements Unbinder {
  private LoginRegisterActivity target;

  public LoginRegisterActivity_ViewBinding(LoginRegisterActivity target) {
    // Looks views up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginRegisterActivity_ViewBinding(LoginRegisterActivity target, View source) {
    this.target = target;

    // Throws if an id is missing from the layout or its view has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.login_pager, "field 'viewPager'", NonSwipeableViewPager.class);
    target.tabLogin = Utils.findRequiredViewAsType(source, R.id.tab_login, "field 'tabLogin'", TextView.class);
    target.tabRegister = Utils.findRequiredViewAsType(source, R.id.tab_register, "field 'tabRegister'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginRegisterActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a second unbind reach the exception above.
    this.target = null;

    // After this the activity holds no view references, so using a bound field afterwards finds
    // null.
    target.viewPager = null;
    target.tabLogin = null;
    target.tabRegister = null;
  }
}
