/*
 * Finds OnBoardActivity's four view fields by id, checking each against its expected class, and
 * nulls them in unbind. Constructing with only the activity uses its window's decor view as the
 * search root, so setContentView must already have run. A missing id or a mismatched class makes
 * Utils.findRequiredViewAsType throw.
 */
package com.mirevan.beerhaunter.ui.onboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;
import com.rd.PageIndicatorView;

public class OnBoardActivity_ViewBinding implements Unbinder {
  private OnBoardActivity target;

  public OnBoardActivity_ViewBinding(OnBoardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OnBoardActivity_ViewBinding(OnBoardActivity target, View source) {
    this.target = target;

    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", ImageView.class);
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnFinish'", TextView.class);
    target.vpOnboard = Utils.findRequiredViewAsType(source, R.id.vp_onboard, "field 'vpOnboard'", ViewPager.class);
    target.dotsIndicator = Utils.findRequiredViewAsType(source, R.id.dots_indicator, "field 'dotsIndicator'", PageIndicatorView.class);
  }

  @Override
  public void unbind() {
    OnBoardActivity target = this.target;
    // Guards against unbinding twice. Target is cleared just below, so any second call throws
    // rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnContinue = null;
    target.btnFinish = null;
    target.vpOnboard = null;
    target.dotsIndicator = null;
  }
}
