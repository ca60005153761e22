/*
 * Connects GraphItemView's label and bar fields to views found by id under a source view, and
 * unbind clears them again.
 */
package com.mirevan.beerhaunter.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class GraphItemView_ViewBinding implements Unbinder {
  private GraphItemView target;

  public GraphItemView_ViewBinding(GraphItemView target) {
    // The target view itself is the place to search.
    this(target, target);
  }

  public GraphItemView_ViewBinding(GraphItemView target, View source) {
    this.target = target;

    target.tvMinprice = Utils.findRequiredViewAsType(source, R.id.tv_minprice, "field 'tvMinprice'", TextView.class);
    target.graphValue = Utils.findRequiredView(source, R.id.graph_value, "field 'graphValue'");
    target.tvMaxprice = Utils.findRequiredViewAsType(source, R.id.tv_maxprice, "field 'tvMaxprice'", TextView.class);
  }

  @Override
  public void unbind() {
    GraphItemView target = this.target;
    // target is nulled before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMinprice = null;
    target.graphValue = null;
    target.tvMaxprice = null;
  }
}
