/*
 * ButterKnife view binding for HaunterConfirmationView: the constructor looks up each bound child
 * by its id and stores it in the matching package-private field, and unbind clears them again.
 * ButterKnife.bind finds this class by the target's class name followed by _ViewBinding.
 */
package com.mirevan.beerhaunter.ui.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;

public class HaunterConfirmationView_ViewBinding implements Unbinder {
    private HaunterConfirmationView target;

    public HaunterConfirmationView_ViewBinding(HaunterConfirmationView target) {
        // The view is its own source, since its layout is inflated into it.
        this(target, target);
    }

    public HaunterConfirmationView_ViewBinding(HaunterConfirmationView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the
        // view has another type, so a layout that drifts from these fields fails at bind time.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", TextView.class);
        target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", ImageView.class);
        target.tvNumBeer = Utils.findRequiredViewAsType(source, R.id.tv_num_beer, "field 'tvNumBeer'", TextView.class);
        target.tvNumCoup = Utils.findRequiredViewAsType(source, R.id.tv_num_coup, "field 'tvNumCoup'", TextView.class);
        target.tvNumSoftDrinks = Utils.findRequiredViewAsType(source, R.id.tv_num_soft_drinks, "field 'tvNumSoftDrinks'", TextView.class);
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
        target.slideView = Utils.findRequiredViewAsType(source, R.id.slide_view, "field 'slideView'", SlideView.class);
        target.tvLocalAddress = Utils.findRequiredViewAsType(source, R.id.tv_local_address, "field 'tvLocalAddress'", TextView.class);
        target.tvLocalName = Utils.findRequiredViewAsType(source, R.id.tv_local_name, "field 'tvLocalName'", TextView.class);
    }

    @Override
    public void unbind() {
        HaunterConfirmationView target = this.target;
        // A second unbind throws, because target is cleared right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once this runs, the view's listeners and methods must not touch the bound fields, which
        // are now null.
        target.container = null;
        target.btnCancel = null;
        target.btnShare = null;
        target.imgArrow = null;
        target.tvNumBeer = null;
        target.tvNumCoup = null;
        target.tvNumSoftDrinks = null;
        target.tvTimer = null;
        target.slideView = null;
        target.tvLocalAddress = null;
        target.tvLocalName = null;
    }
}
