/*
 * Feeds a three-page pager of price-history graphs, one page per drink type (cana, refresco,
 * copa). The constructor stores the date range and the per-type histories, then scans every entry
 * once for the lowest and highest price across all types. getItem later builds a
 * GraphPriceFragment for the requested page, finds that type's history by a linear search and
 * hands every page the same min and max, so the constructor's scan must finish before any page is
 * created.
 */
package com.mirevan.beerhaunter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torrito.dekaservice.dto.PriceHistoryDto;
import com.torrito.dekaservice.pojo.Price;
import com.mirevan.beerhaunter.HaunterApp;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.graphs.GraphPriceFragment;
import com.mirevan.beerhaunter.utils.Utils;

import java.util.Date;
import java.util.List;

public class GraphPagerAdapter extends FragmentStatePagerAdapter {
    private static final int NUM_PAGES = 3;

    Context context;
    FragmentManager fm;

    /**
     * Start and end of the period, passed unchanged to every page.
     */
    Date ini, end;
    List<PriceHistoryDto> priceTypeHistory;
    /**
     * Starting values for the scan: any real min below 99999999 or max above 0 replaces them. With
     * no history entries they stay as they are and are what every page receives.
     */
    double minTotal = 99999999, maxTotal = 0;

    public GraphPagerAdapter(Context context, FragmentManager fm,
                             Date ini, Date end, List<PriceHistoryDto> priceTypeHistory) {
        super(fm);
        this.context = context;
        this.fm = fm;
        this.ini = ini;
        this.end = end;
        this.priceTypeHistory = priceTypeHistory;
        calculateMinMaxTotals();
    }

    /**
     * Worked example: two entries with min/max 0.9/1.5 and 1.2/2.0 give minTotal 0.9 and maxTotal
     * 2.0. Entries of all drink types are compared, so the range spans all three pages.
     */
    private void calculateMinMaxTotals() {
        for (PriceHistoryDto priceHistoryDto : priceTypeHistory) {
            for (PriceHistoryDto.PriceHistory priceHistory : priceHistoryDto.getPriceHistoryList()) {
                if (priceHistory.getDataMax() > maxTotal) maxTotal = priceHistory.getDataMax();
                if (priceHistory.getDataMin() < minTotal) minTotal = priceHistory.getDataMin();
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            // Only reached for positions other than 0–2, which getCount keeps the pager from
            // asking for; it returns an empty Fragment rather than failing.
            default:
                return new Fragment();

            case 0: {
                // The title is HISTORY_PRICES_TYPE formatted with the title Utils finds in
                // HaunterApp.priceList for this type; the other two strings label the cheapest and
                // dearest item.
                GraphPriceFragment result = GraphPriceFragment.newInstance(
                        context.getString(R.string.HISTORY_PRICES_TYPE,
                                Utils.getHaunterTitle(HaunterApp.priceList, Price.DRINK_TYPE.cana)),
                        context.getString(R.string.HISTORY_YOUR_CHEAPER_BEER),
                        context.getString(R.string.HISTORY_YOUR_MORE_EXPENSIVE_BEER));
                // Passes null as the history when no entry has this type.
                result.setPriceHistory(ini, end, findPriceHistoryByType(Price.DRINK_TYPE.cana), minTotal, maxTotal);
                return result;
            }

            case 1: {
                GraphPriceFragment result = GraphPriceFragment.newInstance(
                        context.getString(R.string.HISTORY_PRICES_TYPE,
                                Utils.getHaunterTitle(HaunterApp.priceList, Price.DRINK_TYPE.refresco)),
                        context.getString(R.string.HISTORY_YOUR_CHEAPER_SOFT_DRINK),
                        context.getString(R.string.HISTORY_YOUR_MORE_EXPENSIVE_SOFT_DRINK));
                result.setPriceHistory(ini, end, findPriceHistoryByType(Price.DRINK_TYPE.refresco), minTotal, maxTotal);
                return result;
            }

            case 2: {
                GraphPriceFragment result = GraphPriceFragment.newInstance(
                        context.getString(R.string.HISTORY_PRICES_TYPE,
                                Utils.getHaunterTitle(HaunterApp.priceList, Price.DRINK_TYPE.copa)),
                        context.getString(R.string.HISTORY_YOUR_CHEAPER_COCKTAIL),
                        context.getString(R.string.HISTORY_YOUR_MORE_EXPENSIVE_COCKTAIL));
                result.setPriceHistory(ini, end, findPriceHistoryByType(Price.DRINK_TYPE.copa), minTotal, maxTotal);
                return result;
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Returns the first entry whose identifier equals the type, or null when none does; for
     * duplicate types, the list order decides which one is used.
     */
    private PriceHistoryDto findPriceHistoryByType(Price.DRINK_TYPE type){
        for (PriceHistoryDto priceHistoryDto : priceTypeHistory) {
            if (priceHistoryDto.getIdentificador().equals(type)) return priceHistoryDto;
        }
        return null;
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }
}
