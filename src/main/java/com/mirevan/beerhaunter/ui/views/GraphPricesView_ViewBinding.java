/*
 * Wires GraphPricesView's arrow, caption, day-label, bar and average fields to views found by id
 * under a source view, and unbind sets them all back to null. Each lookup is required and typed.
 * So a layout that lacks one of these ids, or holds another view type there, fails while binding
 * rather than leaving a null field. unbind drops the target reference, so a second unbind throws.
 */
package com.mirevan.beerhaunter.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class GraphPricesView_ViewBinding implements Unbinder {
  private GraphPricesView target;

  public GraphPricesView_ViewBinding(GraphPricesView target) {
    // The single-argument form searches the target's own view hierarchy.
    this(target, target);
  }

  public GraphPricesView_ViewBinding(GraphPricesView target, View source) {
    this.target = target;

    // The quoted field name only feeds the error message when a view is missing or has the wrong
    // type.
    target.btnPrev = Utils.findRequiredViewAsType(source, R.id.btn_prev, "field 'btnPrev'", ImageView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvDay1 = Utils.findRequiredViewAsType(source, R.id.tv_day1, "field 'tvDay1'", TextView.class);
    // The graphItem fields are checked against GraphItemView, so the layout must use that class at
    // these ids.
    target.graphItem1 = Utils.findRequiredViewAsType(source, R.id.graph_item_1, "field 'graphItem1'", GraphItemView.class);
    target.tvDay2 = Utils.findRequiredViewAsType(source, R.id.tv_day2, "field 'tvDay2'", TextView.class);
    target.graphItem2 = Utils.findRequiredViewAsType(source, R.id.graph_item_2, "field 'graphItem2'", GraphItemView.class);
    target.tvDay3 = Utils.findRequiredViewAsType(source, R.id.tv_day3, "field 'tvDay3'", TextView.class);
    target.graphItem3 = Utils.findRequiredViewAsType(source, R.id.graph_item_3, "field 'graphItem3'", GraphItemView.class);
    target.tvDay4 = Utils.findRequiredViewAsType(source, R.id.tv_day4, "field 'tvDay4'", TextView.class);
    target.graphItem4 = Utils.findRequiredViewAsType(source, R.id.graph_item_4, "field 'graphItem4'", GraphItemView.class);
    target.tvDay5 = Utils.findRequiredViewAsType(source, R.id.tv_day5, "field 'tvDay5'", TextView.class);
    target.graphItem5 = Utils.findRequiredViewAsType(source, R.id.graph_item_5, "field 'graphItem5'", GraphItemView.class);
    target.tvDay6 = Utils.findRequiredViewAsType(source, R.id.tv_day6, "field 'tvDay6'", TextView.class);
    target.graphItem6 = Utils.findRequiredViewAsType(source, R.id.graph_item_6, "field 'graphItem6'", GraphItemView.class);
    target.tvDay7 = Utils.findRequiredViewAsType(source, R.id.tv_day7, "field 'tvDay7'", TextView.class);
    target.graphItem7 = Utils.findRequiredViewAsType(source, R.id.graph_item_7, "field 'graphItem7'", GraphItemView.class);
    target.tvAverage = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tvAverage'", TextView.class);
  }

  @Override
  public void unbind() {
    GraphPricesView target = this.target;
    // target is nulled before the fields, so a repeated unbind reaches this check and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound reference is cleared, so the target's fields no longer hold any of these views.
    target.btnPrev = null;
    target.btnNext = null;
    target.tvDate = null;
    target.tvDay1 = null;
    target.graphItem1 = null;
    target.tvDay2 = null;
    target.graphItem2 = null;
    target.tvDay3 = null;
    target.graphItem3 = null;
    target.tvDay4 = null;
    target.graphItem4 = null;
    target.tvDay5 = null;
    target.graphItem5 = null;
    target.tvDay6 = null;
    target.graphItem6 = null;
    target.tvDay7 = null;
    target.graphItem7 = null;
    target.tvAverage = null;
  }
}
