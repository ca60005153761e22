/*
 * Binds nine child views of a MenuLayout to its fields by id and expected type. On unbind it sets
 * them to null and drops its target reference, so a second unbind throws.
 */
package com.mirevan.beerhaunter.ui.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class MenuLayout_ViewBinding implements Unbinder {
  private MenuLayout target;

  public MenuLayout_ViewBinding(MenuLayout target) {
    // Searches under the MenuLayout itself, where its inflated children live.
    this(target, target);
  }

  public MenuLayout_ViewBinding(MenuLayout target, View source) {
    this.target = target;

    // A missing id or a view of a different class throws during binding, with the quoted field
    // name in the message, rather than leaving a null field.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.btnAccount = Utils.findRequiredViewAsType(source, R.id.btn_account, "field 'btnAccount'", LinearLayout.class);
    target.btnPayment = Utils.findRequiredViewAsType(source, R.id.btn_payment, "field 'btnPayment'", LinearLayout.class);
    target.btnReferences = Utils.findRequiredViewAsType(source, R.id.btn_references, "field 'btnReferences'", LinearLayout.class);
    target.btnHistorical = Utils.findRequiredViewAsType(source, R.id.btn_historical, "field 'btnHistorical'", LinearLayout.class);
    target.btnContact = Utils.findRequiredViewAsType(source, R.id.btn_contact, "field 'btnContact'", LinearLayout.class);
    target.btnConditions = Utils.findRequiredViewAsType(source, R.id.btn_conditions, "field 'btnConditions'", LinearLayout.class);
    target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btnExit'", TextView.class);
    target.btnDeleteAccount = Utils.findRequiredViewAsType(source, R.id.btn_delete_account, "field 'btnDeleteAccount'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, which is what makes the null check above
    // reject repeated calls.
    this.target = null;

    target.tvUsername = null;
    target.btnAccount = null;
    target.btnPayment = null;
    target.btnReferences = null;
    target.btnHistorical = null;
    target.btnContact = null;
    target.btnConditions = null;
    target.btnExit = null;
    target.btnDeleteAccount = null;
  }
}
