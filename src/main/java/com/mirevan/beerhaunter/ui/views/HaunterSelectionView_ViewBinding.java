/*
 * Looks up eleven child views of a HaunterSelectionView by resource id, casts each to its expected
 * type and writes it into the matching package-visible field of the target, and unbind later sets
 * the same fields back to null. The constructor must run before the target uses any of these
 * fields, and unbind may run only once per binding.
 */
package com.mirevan.beerhaunter.ui.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class HaunterSelectionView_ViewBinding implements Unbinder {
  private HaunterSelectionView target;

  /**
   * Uses the target as its own search root, for a view whose children were inflated into itself.
   */
  public HaunterSelectionView_ViewBinding(HaunterSelectionView target) {
    this(target, target);
  }

  public HaunterSelectionView_ViewBinding(HaunterSelectionView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent under source or the view has another
    // type, and the quoted field name goes into that error message.
    target.beerProductSelection = Utils.findRequiredViewAsType(source, R.id.beer_product_selection, "field 'beerProductSelection'", ProductSelectionView.class);
    target.softDrinkProductSelection = Utils.findRequiredViewAsType(source, R.id.softdrink_product_selection, "field 'softDrinkProductSelection'", ProductSelectionView.class);
    target.coupProductSelection = Utils.findRequiredViewAsType(source, R.id.coup_product_selection, "field 'coupProductSelection'", ProductSelectionView.class);
    target.couponLink = Utils.findRequiredViewAsType(source, R.id.coupon_link, "field 'couponLink'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.btnRemoveCoupon = Utils.findRequiredViewAsType(source, R.id.btn_remove_coupon, "field 'btnRemoveCoupon'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvPrice'", TextView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", ViewGroup.class);
    target.tvButtonText = Utils.findRequiredViewAsType(source, R.id.tv_button_text, "field 'tvButtonText'", TextView.class);
    target.dataContainer = Utils.findRequiredViewAsType(source, R.id.data_container, "field 'dataContainer'", LinearLayout.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
  }

  @Override
  public void unbind() {
    HaunterSelectionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so a second unbind call fails the null check above instead
    // of nulling the fields again.
    this.target = null;

    // Dropping every view reference lets the views be collected even if the target object outlives
    // its layout.
    target.beerProductSelection = null;
    target.softDrinkProductSelection = null;
    target.coupProductSelection = null;
    target.couponLink = null;
    target.tvCoupon = null;
    target.btnRemoveCoupon = null;
    target.tvPrice = null;
    target.btnPay = null;
    target.tvButtonText = null;
    target.dataContainer = null;
    target.errorText = null;
  }
}
