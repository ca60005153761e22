/*
 * Shows price-history graphs in a ViewPager. On creation it requests the seven days ending today.
 * Each successful response replaces the pager's adapter with a new GraphPagerAdapter built from
 * that date range and list. GraphPriceFragment calls getData with a shifted end date to move
 * between weeks. A loading indicator is shown per request and dismissed in the callback's
 * onFinish.
 */
package com.mirevan.beerhaunter.ui.graphs;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.dto.BaseDto;
import com.torrito.dekaservice.dto.PriceHistoryDto;
import com.torrito.dekaservice.service.RestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.adapter.GraphPagerAdapter;
import com.mirevan.beerhaunter.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class GraphActivity extends BaseActivity {

    private GraphPagerAdapter adapter;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);

        ButterKnife.bind(this);

        printBackOption();

        configure();
        getData(new Date());
    }

    private void configure() {

        // Keeps up to three pages on each side of the current one alive instead of rebuilding
        // them.
        viewPager.setOffscreenPageLimit(3);

        int pagerPadding = 40;
        int pagerMargin = 20;

        // With clipping off and 40 px side padding, parts of the neighbouring pages show at the
        // edges; padding and margin are raw pixels, not dp.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(pagerPadding, 0, pagerPadding, 0);
        viewPager.setPageMargin(pagerMargin);


    }

    void getData(Date dateEnd) {
        showLoading();

        // Six days back gives a seven-day range inclusive: an end on the 14th gives the 8th to the
        // 14th.
        Date dateIni = DateUtils.addDaysToDate(dateEnd, -6);

        new RestService(this).getPriceHistory(dateIni, dateEnd, new ServiceCallback<BaseDto<List<PriceHistoryDto>>>() {
            @Override
            public void onResults(BaseDto<List<PriceHistoryDto>> result) {
                // A null result draws nothing, and the previous adapter stays in place.
                if (result != null)
                    printData(dateIni, dateEnd, result.getData());
            }

            @Override
            public void onError(String error) {
                showError(error);
            }

            @Override
            protected void onFinish() {
                dismissLoading();
            }
        });
    }

    private void printData(Date dateIni, Date dateEnd, List<PriceHistoryDto> priceList) {
        adapter = new GraphPagerAdapter(this, getSupportFragmentManager(), dateIni, dateEnd, priceList);
        viewPager.setAdapter(adapter);
    }
}
