/*
 * Assigns OnBoardFragment's title and text views from the inflated fragment view passed as source.
 * It fails if either id is missing or its view is of another class. unbind clears both fields and
 * may be called only once.
 */
package com.mirevan.beerhaunter.ui.onboard.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class OnBoardFragment_ViewBinding implements Unbinder {
  private OnBoardFragment target;

  public OnBoardFragment_ViewBinding(OnBoardFragment target, View source) {
    this.target = target;

    target.tvWelcomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvWelcomeTitle'", TextView.class);
    target.tvWelcomeText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvWelcomeText'", TextView.class);
  }

  @Override
  public void unbind() {
    OnBoardFragment target = this.target;
    // The target is nulled first, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWelcomeTitle = null;
    target.tvWelcomeText = null;
  }
}
