/*
 * Wires GraphPriceFragment's eight view fields to the views in an inflated layout and clears them
 * on unbind. The constructor looks each id up in the given root view with a type check. Unbind
 * nulls every field and drops the fragment, so a second call throws IllegalStateException.
 */
package com.mirevan.beerhaunter.ui.graphs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.views.GraphPricesView;

public class GraphPriceFragment_ViewBinding implements Unbinder {
  private GraphPriceFragment target;

  /**
   * The only constructor needs the fragment's inflated view, since lookups cannot default to a
   * window as the activity bindings do.
   */
  public GraphPriceFragment_ViewBinding(GraphPriceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when an id is missing or the view has a
    // different type, so a layout mismatch fails at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCheaperHaunter = Utils.findRequiredViewAsType(source, R.id.tv_cheaper_haunter, "field 'tvCheaperHaunter'", TextView.class);
    target.cheaperContainer = Utils.findRequiredViewAsType(source, R.id.cheaper_container, "field 'cheaperContainer'", LinearLayout.class);
    target.tvExpensiveHaunter = Utils.findRequiredViewAsType(source, R.id.tv_expensive_haunter, "field 'tvExpensiveHaunter'", TextView.class);
    target.expensiveContainer = Utils.findRequiredViewAsType(source, R.id.expensive_container, "field 'expensiveContainer'", LinearLayout.class);
    target.graphPrices = Utils.findRequiredViewAsType(source, R.id.grap_prices, "field 'graphPrices'", GraphPricesView.class);
    target.tvMoreExpensiveText = Utils.findRequiredViewAsType(source, R.id.tv_more_expensive_text, "field 'tvMoreExpensiveText'", TextView.class);
    target.tvCheaperText = Utils.findRequiredViewAsType(source, R.id.tv_cheaper_text, "field 'tvCheaperText'", TextView.class);
  }

  @Override
  public void unbind() {
    GraphPriceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any repeated unbind fail at the check above.
    this.target = null;

    target.tvTitle = null;
    target.tvCheaperHaunter = null;
    target.cheaperContainer = null;
    target.tvExpensiveHaunter = null;
    target.expensiveContainer = null;
    target.graphPrices = null;
    target.tvMoreExpensiveText = null;
    target.tvCheaperText = null;
  }
}
