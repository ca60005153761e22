/*
 * Assigns ConditionsActivity's two row fields from the layout under a root view and sets them back
 * to null on unbind.
 */
package com.mirevan.beerhaunter.ui.menu;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class ConditionsActivity_ViewBinding implements Unbinder {
    private ConditionsActivity target;

    public ConditionsActivity_ViewBinding(ConditionsActivity target) {
        // Uses the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ConditionsActivity_ViewBinding(ConditionsActivity target, View source) {
        this.target = target;

        target.btnTerms = Utils.findRequiredViewAsType(source, R.id.btn_terms, "field 'btnTerms'", LinearLayout.class);
        target.btnPrivacy = Utils.findRequiredViewAsType(source, R.id.btn_privacy, "field 'btnPrivacy'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ConditionsActivity target = this.target;
        // A second unbind throws IllegalStateException instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnTerms = null;
        target.btnPrivacy = null;
    }
}
