/*
 * Wires EnjoyHaunterActivity's three TextView fields to their layout ids and clears them again.
 * The constructor looks each id up in a source view and assigns it, and unbind sets every field
 * back to null.
 */
package com.mirevan.beerhaunter.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class EnjoyHaunterActivity_ViewBinding implements Unbinder {
  private EnjoyHaunterActivity target;

  public EnjoyHaunterActivity_ViewBinding(EnjoyHaunterActivity target) {
    // With no view given, lookups search the window's decor view, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public EnjoyHaunterActivity_ViewBinding(EnjoyHaunterActivity target, View source) {
    this.target = target;

    target.tvEnjoy = Utils.findRequiredViewAsType(source, R.id.tv_enjoy_text, "field 'tvEnjoy'", TextView.class);
    target.tvPurchaseText = Utils.findRequiredViewAsType(source, R.id.tv_purchase_text, "field 'tvPurchaseText'", TextView.class);
    target.btnReturn = Utils.findRequiredViewAsType(source, R.id.btn_return, "field 'btnReturn'", TextView.class);
  }

  @Override
  public void unbind() {
    EnjoyHaunterActivity target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEnjoy = null;
    target.tvPurchaseText = null;
    target.btnReturn = null;
  }
}
