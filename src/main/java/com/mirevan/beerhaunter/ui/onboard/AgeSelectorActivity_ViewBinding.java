/*
 * Looks up AgeSelectorActivity's three view fields by id and assigns them, then clears them again
 * on unbind. The one-argument constructor searches the activity window's decor view.
 * Utils.findRequiredViewAsType throws if an id is absent or its view is of another class.
 */
package com.mirevan.beerhaunter.ui.onboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class AgeSelectorActivity_ViewBinding implements Unbinder {
  private AgeSelectorActivity target;

  public AgeSelectorActivity_ViewBinding(AgeSelectorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AgeSelectorActivity_ViewBinding(AgeSelectorActivity target, View source) {
    this.target = target;

    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnFinish'", TextView.class);
    target.tvBirthdate = Utils.findRequiredViewAsType(source, R.id.tv_birthdate, "field 'tvBirthdate'", TextView.class);
    target.btnBirthdate = Utils.findRequiredViewAsType(source, R.id.btn_birthdate, "field 'btnBirthdate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AgeSelectorActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFinish = null;
    target.tvBirthdate = null;
    target.btnBirthdate = null;
  }
}
