/*
 * Looks up the title and reference text views of ReferencesTextActivity from a root view, assigns
 * them to its fields, and clears them on unbind. The one-argument constructor uses the window's
 * decor view as root. A missing id or a non-TextView view makes the lookup fail, naming the field.
 */
package com.mirevan.beerhaunter.ui.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class ReferencesTextActivity_ViewBinding implements Unbinder {
  private ReferencesTextActivity target;

  public ReferencesTextActivity_ViewBinding(ReferencesTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReferencesTextActivity_ViewBinding(ReferencesTextActivity target, View source) {
    this.target = target;

    target.tvMenuTitle = Utils.findRequiredViewAsType(source, R.id.tv_menu_title, "field 'tvMenuTitle'", TextView.class);
    target.tvReferenceText = Utils.findRequiredViewAsType(source, R.id.tv_reference_text, "field 'tvReferenceText'", TextView.class);
  }

  @Override
  public void unbind() {
    ReferencesTextActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMenuTitle = null;
    target.tvReferenceText = null;
  }
}
