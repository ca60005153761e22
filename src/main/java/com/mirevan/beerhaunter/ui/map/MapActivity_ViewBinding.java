/*
 * Wires MapActivity's view fields to the views in its layout and clears them again. The
 * constructor looks up each id under a root view and writes the view straight into the matching
 * activity field, and unbind sets the same fields back to null. The fields on MapActivity
 * therefore must not be private, and each id here must exist in the layout the activity shows.
 */
package com.mirevan.beerhaunter.ui.map;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.views.HaunterSelectionView;
import com.mirevan.beerhaunter.ui.views.MenuLayout;

public class MapActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity between binding and unbind; null afterwards marks the binding as already
     * released.
     */
    private MapActivity target;

    /**
     * Looks up views under the window's decor view, so the activity's content view must already be
     * set or every lookup fails.
     */
    public MapActivity_ViewBinding(MapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws IllegalStateException if the id is missing under source or the view has
     * another type. The quoted field name only labels that error, and any field after a failing
     * lookup stays unassigned.
     */
    public MapActivity_ViewBinding(MapActivity target, View source) {
        this.target = target;

        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainer'", FrameLayout.class);
        target.haunterSelectionView = Utils.findRequiredViewAsType(source, R.id.haunter_selection_view, "field 'haunterSelectionView'", HaunterSelectionView.class);
        target.imgGraphics = Utils.findRequiredViewAsType(source, R.id.img_graphics, "field 'imgGraphics'", ImageView.class);
        target.tvHaunterTitle = Utils.findRequiredViewAsType(source, R.id.tv_beer_title, "field 'tvHaunterTitle'", TextView.class);
        target.tvSoftDrinkTitle = Utils.findRequiredViewAsType(source, R.id.tv_softdrink_title, "field 'tvSoftDrinkTitle'", TextView.class);
        target.tvCoupTitle = Utils.findRequiredViewAsType(source, R.id.tv_coup_title, "field 'tvCoupTitle'", TextView.class);
        target.tvHaunterPrice = Utils.findRequiredViewAsType(source, R.id.tv_beer_price, "field 'tvHaunterPrice'", TextView.class);
        target.tvSoftDrinkPrice = Utils.findRequiredViewAsType(source, R.id.tv_soft_drink_price, "field 'tvSoftDrinkPrice'", TextView.class);
        target.tvCoupPrice = Utils.findRequiredViewAsType(source, R.id.tv_coup_price, "field 'tvCoupPrice'", TextView.class);
        // This view is fetched as a plain View with no type check, so any view type under this id
        // is accepted.
        target.notTouchableView = Utils.findRequiredView(source, R.id.not_touchable_view, "field 'notTouchableView'");
        target.imgLocation = Utils.findRequiredViewAsType(source, R.id.img_location, "field 'imgLocation'", ImageView.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", ImageView.class);
        target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menuLayout'", MenuLayout.class);
    }

    @Override
    public void unbind() {
        MapActivity target = this.target;
        // A second unbind throws here instead of quietly nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, activity code that reads these fields gets null.
        target.mapContainer = null;
        target.haunterSelectionView = null;
        target.imgGraphics = null;
        target.tvHaunterTitle = null;
        target.tvSoftDrinkTitle = null;
        target.tvCoupTitle = null;
        target.tvHaunterPrice = null;
        target.tvSoftDrinkPrice = null;
        target.tvCoupPrice = null;
        target.notTouchableView = null;
        target.imgLocation = null;
        target.btnShare = null;
        target.menuLayout = null;
    }
}
