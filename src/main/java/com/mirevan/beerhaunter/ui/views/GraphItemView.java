/*
 * Draws one day's price range as a bar whose height and top offset follow a price scale shared
 * with sibling bars. The min and max labels show only while the bar is selected.
 * setContainerHeight must come before setData, since setData takes its pixel scale from that
 * height. A tap toggles selection, and selecting first lets the SelectionHandler clear the other
 * bars.
 */
package com.mirevan.beerhaunter.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.events.SelectionHandler;
import com.mirevan.beerhaunter.utils.Utils;
import com.mirevan.beerhaunter.utils.analytics.Analytics;

public class GraphItemView extends FrameLayout {

    @BindView(R.id.tv_minprice)
    TextView tvMinprice;

    @BindView(R.id.graph_value)
    View graphValue;

    @BindView(R.id.tv_maxprice)
    TextView tvMaxprice;

    SelectionHandler selectionHandler;

    int containerHeight;

    public GraphItemView( Context context ) {
        this( context, null );
    }

    public GraphItemView( Context context, AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    public GraphItemView( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );

        // Inflating with attachToRoot true returns this view, so the binding finds the labels and
        // the bar among this view's own children.
        ButterKnife.bind( this, LayoutInflater.from( context ).inflate( R.layout.graph_item, this, true ) );
        configure();
    }

    private void configure() {
        setOnClickListener( (view) -> {
            if( !graphValue.isSelected() ) {
                Analytics.trackEvent( "Stats_dia", "Stats" );

                // This is called before this bar turns on, so a handler that clears every bar
                // cannot undo this one.
                if( selectionHandler != null )
                    selectionHandler.onSelect( null );

                graphValue.setSelected( true );
                tvMinprice.setVisibility( VISIBLE );
                tvMaxprice.setVisibility( VISIBLE );
            } else {
                unselect();
            }
        } );
    }

    public void setContainerHeight( int height ) {
        // The stored height is the given height less the xlarge_margin dimension, and it stays 0
        // until this is called.
        containerHeight = height - getContext().getResources().getDimensionPixelSize( R.dimen.xlarge_margin );
    }

    public void setData( double max, double min, double highValue, double lowValue ) {
        int medHeight = containerHeight / 2;

        tvMaxprice.setText( Utils.fmt( max ) + "€" );
        tvMinprice.setText( Utils.fmt( min ) + "€" );

        // step is the pixels per 0.1 price unit, and the whole highValue to lowValue range spans
        // half the container. Example: containerHeight 400 with a range of 1.0 to 1.5 gives step
        // (int)(200 / 5.0) = 40. A day with max 1.3 and min 1.1 then gets margin round(2.0) = 2
        // and height 2 * 40 = 80 px.
        int step = (int) (medHeight / ((highValue - lowValue) * 10));
        int margin = (int) Math.round((highValue - max) * 10);
        int height = (int) Math.round((max - min) * 10) * step;

        // minimum size
        height = Math.max( height, getResources().getDimensionPixelSize( R.dimen.chart_widht_size ) );
        // The height is written into the existing layout params, and forceLayout marks the bar for
        // a new layout pass.
        graphValue.getLayoutParams().height = height;
        graphValue.forceLayout();

        int topMargin = 0;

        // The loop adds step margin times, giving margin * step when margin is positive and 0
        // otherwise. The result goes into this view's own margin, so the parent must give it
        // MarginLayoutParams.
        for( int x = 0; x < margin; x++ )
            topMargin += step;

        ( (MarginLayoutParams) getLayoutParams() ).topMargin = topMargin;
    }

    public void setSelectionHandler( SelectionHandler selectionHandler ) {
        this.selectionHandler = selectionHandler;
    }

    public void unselect() {
        graphValue.setSelected( false );
        tvMinprice.setVisibility( INVISIBLE );
        tvMaxprice.setVisibility( INVISIBLE );
    }
}
