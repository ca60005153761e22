/*
 * Assigns GraphActivity's viewPager from the layout id viewpager, and nulls it on unbind. A second
 * unbind throws IllegalStateException.
 */
package com.mirevan.beerhaunter.ui.graphs;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class GraphActivity_ViewBinding implements Unbinder {
  private GraphActivity target;

  public GraphActivity_ViewBinding(GraphActivity target) {
    // Searches the window's decor view, so setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  public GraphActivity_ViewBinding(GraphActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GraphActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
