/*
 * Looks up the two views OrdersActivity uses from a root view, assigns them to its fields, and
 * clears them on unbind. The one-argument constructor takes the activity window's decor view as
 * that root. findRequiredViewAsType fails, naming the field, when an id is missing or its view has
 * another type.
 */
package com.mirevan.beerhaunter.ui.menu;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class OrdersActivity_ViewBinding implements Unbinder {
  private OrdersActivity target;

  public OrdersActivity_ViewBinding(OrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrdersActivity_ViewBinding(OrdersActivity target, View source) {
    this.target = target;

    target.btnOptions = Utils.findRequiredViewAsType(source, R.id.btn_option, "field 'btnOptions'", ImageView.class);
    target.recycleOrders = Utils.findRequiredViewAsType(source, R.id.recycle_orders, "field 'recycleOrders'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrdersActivity target = this.target;
    // unbind works once; because target is nulled, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOptions = null;
    target.recycleOrders = null;
  }
}
