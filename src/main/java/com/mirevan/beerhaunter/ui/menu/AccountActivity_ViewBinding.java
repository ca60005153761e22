/*
 * Assigns AccountActivity's ten view fields from the layout found under a root view and clears
 * them on unbind. ButterKnife.bind in the activity reaches this binder, which writes the fields
 * directly, so they must stay non-private and their ids must exist in activity_account.
 */
package com.mirevan.beerhaunter.ui.menu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class AccountActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which is how a repeated unbind is detected.
     */
    private AccountActivity target;

    public AccountActivity_ViewBinding(AccountActivity target) {
        // Uses the window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    public AccountActivity_ViewBinding(AccountActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw IllegalStateException
        // naming the quoted field.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.btnName = Utils.findRequiredViewAsType(source, R.id.btn_name, "field 'btnName'", LinearLayout.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
        target.btnEmail = Utils.findRequiredViewAsType(source, R.id.btn_email, "field 'btnEmail'", LinearLayout.class);
        target.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'tvPass'", TextView.class);
        target.btnPassword = Utils.findRequiredViewAsType(source, R.id.btn_password, "field 'btnPassword'", LinearLayout.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
        target.btnGender = Utils.findRequiredViewAsType(source, R.id.btn_gender, "field 'btnGender'", LinearLayout.class);
        target.toggleNotifications = Utils.findRequiredViewAsType(source, R.id.toggle_notifications, "field 'toggleNotifications'", ToggleButton.class);
        target.btnNotifications = Utils.findRequiredViewAsType(source, R.id.btn_notifications, "field 'btnNotifications'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AccountActivity target = this.target;
        // Calling unbind twice throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, activity code that touches these fields gets null.
        target.tvName = null;
        target.btnName = null;
        target.tvEmail = null;
        target.btnEmail = null;
        target.tvPass = null;
        target.btnPassword = null;
        target.tvGender = null;
        target.btnGender = null;
        target.toggleNotifications = null;
        target.btnNotifications = null;
    }
}
