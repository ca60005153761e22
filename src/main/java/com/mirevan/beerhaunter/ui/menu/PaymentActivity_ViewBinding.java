/*
 * Looks up the card text view and the card row of PaymentActivity from a root view, assigns them
 * to its fields, and clears them on unbind. The one-argument constructor uses the window's decor
 * view as root; a missing id or wrong view type makes the lookup fail, naming the field.
 */
package com.mirevan.beerhaunter.ui.menu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  public PaymentActivity_ViewBinding(PaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
    this.target = target;

    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.btnName = Utils.findRequiredViewAsType(source, R.id.btn_name, "field 'btnName'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PaymentActivity target = this.target;
    // A second unbind throws, since target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCard = null;
    target.btnName = null;
  }
}
