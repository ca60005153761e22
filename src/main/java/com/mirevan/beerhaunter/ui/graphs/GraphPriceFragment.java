/*
 * Shows one page of the price graph. It displays three texts, today's lowest and highest user
 * prices, and a GraphPricesView of the history between two dates, bounded by minTotal and
 * maxTotal. Texts come in through newInstance and price data through setPriceHistory. Both are
 * kept in the arguments Bundle, so onCreate can reload them after the fragment manager rebuilds
 * the fragment. Views are bound and text-filled in onCreateView and prices are drawn in onStart,
 * while the graph's arrows call back into the host GraphActivity to load another week.
 */
package com.mirevan.beerhaunter.ui.graphs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torrito.dekaservice.dto.PriceHistoryDto;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.views.GraphPricesView;
import com.mirevan.beerhaunter.utils.DateUtils;
import com.mirevan.beerhaunter.utils.Utils;

import java.util.Date;

public class GraphPriceFragment extends Fragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cheaper_haunter)
    TextView tvCheaperHaunter;
    @BindView(R.id.cheaper_container)
    LinearLayout cheaperContainer;
    @BindView(R.id.tv_expensive_haunter)
    TextView tvExpensiveHaunter;
    @BindView(R.id.expensive_container)
    LinearLayout expensiveContainer;
    @BindView(R.id.grap_prices)
    GraphPricesView graphPrices;
    @BindView(R.id.tv_more_expensive_text)
    TextView tvMoreExpensiveText;
    @BindView(R.id.tv_cheaper_text)
    TextView tvCheaperText;

    /**
     * Kept from onCreateView so onDestroyView can release the views bound for that view.
     */
    Unbinder unbinder;

    /**
     * Bundle keys; the five data keys are written only by setPriceHistory.
     */
    private static final String ARG_TITLE = "arg.title";
    private static final String ARG_EXPENSIVE_TEXT = "arg.expensive.text";
    private static final String ARG_CHEAPER_TEXT = "arg.cheaper.text";
    private static final String ARG_DATE_INI = "arg.date.ini";
    private static final String ARG_DATE_END = "arg.date.end";
    private static final String ARG_PRICE_HISTORY = "arg.price.history";
    private static final String ARG_MIN_TOTAL = "arg.min.total";
    private static final String ARG_MAX_TOTAL = "arg.max.total";

    Date dateIni;
    Date dateEnd;
    PriceHistoryDto priceHistory;
    /**
     * Bounds passed unchanged to graphPrices.setHistoryList along with the history.
     */
    double minTotal;
    double maxTotal;

    /**
     * The texts go in the arguments Bundle so they survive fragment re-creation. Price data is set
     * separately through setPriceHistory, which adds it to the same Bundle.
     */
    public static GraphPriceFragment newInstance(String title, String cheaperText, String moreExpensiveText) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        // The more-expensive text is stored under ARG_EXPENSIVE_TEXT, although the parameter order
        // puts cheaperText second.
        args.putString(ARG_EXPENSIVE_TEXT, moreExpensiveText);
        args.putString(ARG_CHEAPER_TEXT, cheaperText);
        GraphPriceFragment fragment = new GraphPriceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the fragment manager rebuilds gets its price data back from the arguments.
        dateIni = (Date) getArguments().getSerializable(ARG_DATE_INI);
        dateEnd = (Date) getArguments().getSerializable(ARG_DATE_END);
        priceHistory = (PriceHistoryDto) getArguments().getSerializable(ARG_PRICE_HISTORY);
        // getDouble gives 0.0 and getSerializable gives null if setPriceHistory was never called.
        // Without newInstance there is no arguments Bundle at all, and these calls would throw.
        minTotal = getArguments().getDouble(ARG_MIN_TOTAL);
        maxTotal = getArguments().getDouble(ARG_MAX_TOTAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.graph_fragment, container, false);
        // Must come before configure and fillData, which use the bound views.
        unbinder = ButterKnife.bind(this, view);
        configure();
        fillData();
        return view;
    }

    private void configure() {
        // The arrows load the seven days before or after the ones shown.
        graphPrices.setDatesHandler(new GraphPricesView.DatesHandler() {
            // The cast requires GraphActivity as host, or it throws ClassCastException. A maxDate
            // on the 14th asks for the week ending the 7th, which is the 1st to the 7th.
            @Override
            public void onPrevious(Date maxDate) {
                ((GraphActivity) getActivity()).getData(DateUtils.addDaysToDate(maxDate, -7));
            }

            // A maxDate on the 14th asks for the week ending the 21st, which is the 15th to the
            // 21st.
            @Override
            public void onNext(Date maxDate) {
                ((GraphActivity) getActivity()).getData(DateUtils.addDaysToDate(maxDate, 7));
            }
        });
    }

    /**
     * Reads the texts again on every view creation, so they come back when the view is rebuilt.
     */
    private void fillData() {
        String moreExpensiveText = getArguments().getString(ARG_EXPENSIVE_TEXT);
        String cheaperText = getArguments().getString(ARG_CHEAPER_TEXT);
        String title = getArguments().getString(ARG_TITLE);
        tvTitle.setText(title);
        tvMoreExpensiveText.setText(moreExpensiveText);
        tvCheaperText.setText(cheaperText);
    }

    /**
     * Must be called before onStart, because printData reads priceHistory without a null check.
     * The values also go in the arguments, so they survive fragment re-creation.
     */
    public void setPriceHistory(Date dateIni, Date dateEnd, PriceHistoryDto priceHistory, double minTotal, double maxTotal) {
        this.dateIni = dateIni;
        this.dateEnd = dateEnd;
        this.priceHistory = priceHistory;
        this.minTotal = minTotal;
        this.maxTotal = maxTotal;
        // Writes into the Bundle newInstance created; putSerializable needs PriceHistoryDto to be
        // Serializable.
        getArguments().putSerializable(ARG_DATE_INI, dateIni);
        getArguments().putSerializable(ARG_DATE_END, dateEnd);
        getArguments().putSerializable(ARG_PRICE_HISTORY, priceHistory);
        getArguments().putDouble(ARG_MIN_TOTAL, minTotal);
        getArguments().putDouble(ARG_MAX_TOTAL, maxTotal);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the page redraws from the stored fields.
        printData();
    }

    private void printData() {

        // A value of exactly 0 shows "--€"; any other value shows Utils.fmt output followed by the
        // euro sign.
        String cheaperHaunterText = priceHistory.getTodayUserMin() == 0 ? "--€" : Utils.fmt(priceHistory.getTodayUserMin()) + "€";
        tvCheaperHaunter.setText(cheaperHaunterText);

        String expensiveHaunterText = priceHistory.getTodayUserMax() == 0 ? "--€" : Utils.fmt(priceHistory.getTodayUserMax()) + "€";
        tvExpensiveHaunter.setText(expensiveHaunterText);


        // The custom view receives the range, the list and both bounds and does the drawing.
        graphPrices.setHistoryList(dateIni, dateEnd, priceHistory.getPriceHistoryList(), minTotal, maxTotal);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields so none outlive the destroyed view; onCreateView binds them
        // afresh.
        unbinder.unbind();
    }

}
