/*
 * Shows a seven-day price chart: a bar and a day name for each day, a date-range caption, an
 * average label, and previous and next arrows that pass the shown range's end date to a
 * DatesHandler. Bars need the chart's pixel height before they can be sized. So setHistoryList
 * draws at once when containerHeight is known, and otherwise it waits for a pre-draw pass. All
 * seven bars share one SelectionHandler that unselects every bar, so at most one bar stays
 * selected after a tap.
 */
package com.mirevan.beerhaunter.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.dto.PriceHistoryDto.PriceHistory;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.events.SelectionHandler;
import com.mirevan.beerhaunter.utils.DateUtils;
import com.mirevan.beerhaunter.utils.analytics.Analytics;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.List;

public class GraphPricesView extends FrameLayout {

    @BindView(R.id.btn_prev)
    ImageView btnPrev;

    @BindView(R.id.btn_next)
    ImageView btnNext;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_day1)
    TextView tvDay1;

    @BindView(R.id.graph_item_1)
    GraphItemView graphItem1;

    @BindView(R.id.tv_day2)
    TextView tvDay2;

    @BindView(R.id.graph_item_2)
    GraphItemView graphItem2;

    @BindView(R.id.tv_day3)
    TextView tvDay3;

    @BindView(R.id.graph_item_3)
    GraphItemView graphItem3;

    @BindView(R.id.tv_day4)
    TextView tvDay4;

    @BindView(R.id.graph_item_4)
    GraphItemView graphItem4;

    @BindView(R.id.tv_day5)
    TextView tvDay5;

    @BindView(R.id.graph_item_5)
    GraphItemView graphItem5;

    @BindView(R.id.tv_day6)
    TextView tvDay6;

    @BindView(R.id.graph_item_6)
    GraphItemView graphItem6;

    @BindView(R.id.tv_day7)
    TextView tvDay7;

    @BindView(R.id.graph_item_7)
    GraphItemView graphItem7;

    @BindView(R.id.tv_average)
    TextView tvAverage;

    /**
     * The arrows notify this handler; with none set, a tap only records the analytics event.
     */
    DatesHandler datesHandler;
    /**
     * This is the usable chart height in pixels. It stays 0 until a pre-draw pass measures it, and
     * that decides whether setHistoryList draws now or later.
     */
    int containerHeight;
    /**
     * This is the end of the range on display, handed to DatesHandler and used to decide whether
     * the next arrow shows.
     */
    Date currentMaxDate;
    /**
     * These price bounds are the one scale for every bar.
     */
    double minTotal, maxTotal;

    public GraphPricesView( Context context ) {
        this( context, null );
    }

    public GraphPricesView( Context context, AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    public GraphPricesView( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );

        ButterKnife.bind( this, LayoutInflater.from( context ).inflate( R.layout.graph_prices, this, true ) );
        configure();
    }

    private void configure() {
        btnNext.setOnClickListener(( view ) -> {
            Analytics.trackEvent( "Stats_flecha_derecha", "Stats" );
            // The handler gets the current end date and chooses the range to load next.
            if( datesHandler != null ) datesHandler.onNext( currentMaxDate );
        } );

        btnPrev.setOnClickListener( (view ) -> {
            Analytics.trackEvent( "Stats_flecha_izquierda", "Stats" );
            if( datesHandler != null ) datesHandler.onPrevious( currentMaxDate );
        } );

        getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // This runs once at the first draw. It takes the view height less two large_margin
                // insets and gives it to each bar, then removes itself and returns false, which
                // cancels that frame's drawing.
                containerHeight = GraphPricesView.this.getHeight() - getResources().getDimensionPixelSize( R.dimen.large_margin ) * 2;
                graphItem1.setContainerHeight( containerHeight );
                graphItem2.setContainerHeight( containerHeight );
                graphItem3.setContainerHeight( containerHeight );
                graphItem4.setContainerHeight( containerHeight );
                graphItem5.setContainerHeight( containerHeight );
                graphItem6.setContainerHeight( containerHeight );
                graphItem7.setContainerHeight( containerHeight );

                GraphPricesView.this.getViewTreeObserver().removeOnPreDrawListener( this );
                return false;
            }
        } );

        SelectionHandler selectionHandler = new SelectionHandler() {

            @Override
            public void onSelect( Object data ) {
                // This unselects all seven bars, including the tapped one, which selects itself
                // right after this returns.
                graphItem1.unselect();
                graphItem2.unselect();
                graphItem3.unselect();
                graphItem4.unselect();
                graphItem5.unselect();
                graphItem6.unselect();
                graphItem7.unselect();
            }
        };

        graphItem1.setSelectionHandler( selectionHandler );
        graphItem2.setSelectionHandler( selectionHandler );
        graphItem3.setSelectionHandler( selectionHandler );
        graphItem4.setSelectionHandler( selectionHandler );
        graphItem5.setSelectionHandler( selectionHandler );
        graphItem6.setSelectionHandler( selectionHandler );
        graphItem7.setSelectionHandler( selectionHandler );
    }

    public void setHistoryList( Date minDate, Date maxDate, List<PriceHistory> historyList, double minTotal, double maxTotal ) {
        this.maxTotal = maxTotal;
        this.minTotal = minTotal;
        // currentMaxDate must be set before manageArrowNextVisibility, which reads it.
        currentMaxDate = maxDate;
        manageArrowNextVisibility();

        // The caption uses the default locale, with the day, the full month name and the year for
        // each end.
        SimpleDateFormat format = new SimpleDateFormat( "dd MMMM yyyy" );
        tvDate.setText( format.format( minDate ) + " - " + format.format( maxDate ) );

        // When the height is not yet known, drawing waits for graphItem1's pre-draw. In that case
        // graphItem1's own height becomes the container height, not the chart height less margins.
        if( containerHeight > 0 ) {
            managePriceHistory( historyList );
        } else {
            graphItem1.getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    containerHeight = graphItem1.getHeight();
                    graphItem1.setContainerHeight( containerHeight );
                    graphItem2.setContainerHeight( containerHeight );
                    graphItem3.setContainerHeight( containerHeight );
                    graphItem4.setContainerHeight( containerHeight );
                    graphItem5.setContainerHeight( containerHeight );
                    graphItem6.setContainerHeight( containerHeight );
                    graphItem7.setContainerHeight( containerHeight );

                    managePriceHistory( historyList );

                    GraphPricesView.this.getViewTreeObserver().removeOnPreDrawListener( this );
                    return false;
                }
            } );
        }
    }

    private void managePriceHistory( List<PriceHistory> historyList ) {
        double totalAverage = 0;
        // This sums each day's midpoint between its max and min. Example: days (1.2, 1.0) and
        // (1.4, 1.2) have midpoints 1.1 and 1.3, which average to 1.2.
        for( PriceHistory data : historyList )
            totalAverage += ( data.getDataMax() + data.getDataMin() ) / 2;

        totalAverage = totalAverage / historyList.size();
        DecimalFormat format = new DecimalFormat();

        // The format gives up to two decimals with half-up rounding and no forced trailing zeros,
        // so 2.0 prints as 2 and 1.5 as 1.5. The euro sign is appended as text below.
        format.setCurrency( Currency.getInstance( "EUR" ) );
        format.setMinimumFractionDigits( 0 );
        format.setMaximumFractionDigits( 2 );
        format.setRoundingMode( RoundingMode.HALF_UP );

        // With no days there is no average, and "--€" shows instead.
        String average = ( historyList.isEmpty() ? "--" : format.format( totalAverage ) ) + "€";
        tvAverage.setText( getContext().getString( R.string.GRAPH_HAUNTER_AVERAGE, average ) );

        // This fills all seven columns, and list index x goes to column x + 1. Only the first
        // seven days are used. Columns past the list's end get a new, empty PriceHistory, so they
        // do not keep data from an earlier range.
        for( int x = 6; x >= 0; x-- ) {
            if( historyList.size() > x )
                printPrice( historyList.get( x ), x, maxTotal, minTotal );
            else
                printPrice( new PriceHistory(), x, maxTotal, minTotal );
        }
    }

    /**
     * pos 0 to 6 maps to the matching bar and day label, and any other pos changes nothing.
     * highValue and lowValue are the chart-wide bounds, so the bars are comparable.
     */
    private void printPrice( PriceHistory data, int pos, double highValue, double lowValue ) {
        switch( pos ) {
            case 0:
                graphItem1.setData( data.getDataMax(), data.getDataMin(), highValue, lowValue );
                tvDay1.setText( DateUtils.getDayName( data.getDate() ) );
                break;
            case 1:
                graphItem2.setData( data.getDataMax(), data.getDataMin(), highValue, lowValue );
                tvDay2.setText( DateUtils.getDayName( data.getDate() ) );
                break;
            case 2:
                graphItem3.setData( data.getDataMax(), data.getDataMin(), highValue, lowValue );
                tvDay3.setText( DateUtils.getDayName( data.getDate() ) );
                break;
            case 3:
                graphItem4.setData( data.getDataMax(), data.getDataMin(), highValue, lowValue );
                tvDay4.setText( DateUtils.getDayName( data.getDate() ) );
                break;
            case 4:
                graphItem5.setData( data.getDataMax(), data.getDataMin(), highValue, lowValue );
                tvDay5.setText( DateUtils.getDayName( data.getDate() ) );
                break;
            case 5:
                graphItem6.setData( data.getDataMax(), data.getDataMin(), highValue, lowValue );
                tvDay6.setText( DateUtils.getDayName( data.getDate() ) );
                break;
            case 6:
                graphItem7.setData( data.getDataMax(), data.getDataMin(), highValue, lowValue );
                tvDay7.setText( DateUtils.getDayName( data.getDate() ) );
                break;
        }
    }

    private void manageArrowNextVisibility() {
        // The next week can be asked for only while the week shown ends before today.
        boolean beforeToday = DateUtils.getServerDateFormat( currentMaxDate ).compareTo( DateUtils.getServerDateFormat( new Date() ) ) < 0;
        // INVISIBLE rather than GONE keeps the arrow's space, so the other views keep their
        // positions.
        btnNext.setVisibility( beforeToday ? VISIBLE : INVISIBLE );
    }

    public void setDatesHandler( DatesHandler datesHandler ) {
        this.datesHandler = datesHandler;
    }

    /**
     * These are the arrow callbacks, and each receives the end date of the range shown when the
     * arrow was tapped.
     */
    public interface DatesHandler {
        void onPrevious( Date maxDate );
        void onNext( Date maxDate );
    }
}
