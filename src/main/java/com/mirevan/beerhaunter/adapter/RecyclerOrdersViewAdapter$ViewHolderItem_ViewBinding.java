/*
 * ButterKnife binding for RecyclerOrdersViewAdapter.ViewHolderItem: the constructor fills each of
 * the holder's eight view fields by finding its id in the item view and casting it to the field's
 * type, and unbind clears the same fields so the holder stops referencing them. The string passed
 * with each lookup names the field in the error raised when a view is missing or has the wrong
 * type.
 */
package com.mirevan.beerhaunter.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.mirevan.beerhaunter.R;

public class RecyclerOrdersViewAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private RecyclerOrdersViewAdapter.ViewHolderItem target;

  public RecyclerOrdersViewAdapter$ViewHolderItem_ViewBinding(
      RecyclerOrdersViewAdapter.ViewHolderItem target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id fails the binding rather than leaving the field
    // null.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.bottomWrapper = Utils.findRequiredViewAsType(source, R.id.bottom_wrapper, "field 'bottomWrapper'", FrameLayout.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvNumHaunter = Utils.findRequiredViewAsType(source, R.id.tv_num_haunter, "field 'tvNumHaunter'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvLocalName = Utils.findRequiredViewAsType(source, R.id.tv_local_name, "field 'tvLocalName'", TextView.class);
    target.tvLocalAddress = Utils.findRequiredViewAsType(source, R.id.tv_local_address, "field 'tvLocalAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerOrdersViewAdapter.ViewHolderItem target = this.target;
    // Unbinding twice throws; target is cleared before the fields, so a second call always hits
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.bottomWrapper = null;
    target.tvOrderId = null;
    target.tvPrice = null;
    target.tvNumHaunter = null;
    target.tvDate = null;
    target.tvLocalName = null;
    target.tvLocalAddress = null;
  }
}
