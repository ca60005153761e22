/*
 * Finds the three button views of ReferencesActivity from a root view and assigns them to its
 * fields; these are plain View fields, so only the id is checked, not a view type. The
 * one-argument constructor takes the window's decor view as root. A missing id makes the lookup
 * fail, naming the field.
 */
package com.mirevan.beerhaunter.ui.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class ReferencesActivity_ViewBinding implements Unbinder {
  private ReferencesActivity target;

  public ReferencesActivity_ViewBinding(ReferencesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReferencesActivity_ViewBinding(ReferencesActivity target, View source) {
    this.target = target;

    target.btnBeer = Utils.findRequiredView(source, R.id.btn_beer, "field 'btnBeer'");
    target.btnCoups = Utils.findRequiredView(source, R.id.btn_coups, "field 'btnCoups'");
    target.btnSoftDrinks = Utils.findRequiredView(source, R.id.btn_soft_drinks, "field 'btnSoftDrinks'");
  }

  @Override
  public void unbind() {
    ReferencesActivity target = this.target;
    // unbind works once; after it target is null and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBeer = null;
    target.btnCoups = null;
    target.btnSoftDrinks = null;
  }
}
