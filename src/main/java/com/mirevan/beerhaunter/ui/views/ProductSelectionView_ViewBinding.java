/*
 * Connects the five view fields of ProductSelectionView to children of a source view, found by id,
 * and later clears them. Every lookup is required, so a missing id or a view of the wrong type
 * fails during construction instead of later. unbind works only once, because it drops its target
 * reference before clearing the fields.
 */
package com.mirevan.beerhaunter.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class ProductSelectionView_ViewBinding implements Unbinder {
  private ProductSelectionView target;

  public ProductSelectionView_ViewBinding(ProductSelectionView target) {
    // The view itself serves as the search root, because its layout is inflated into it.
    this(target, target);
  }

  public ProductSelectionView_ViewBinding(ProductSelectionView target, View source) {
    this.target = target;

    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", ImageView.class);
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btnRemove'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvProductNumber = Utils.findRequiredViewAsType(source, R.id.tv_product_number, "field 'tvProductNumber'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductSelectionView target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdd = null;
    target.btnRemove = null;
    target.tvPrice = null;
    target.tvProductNumber = null;
    target.tvType = null;
  }
}
