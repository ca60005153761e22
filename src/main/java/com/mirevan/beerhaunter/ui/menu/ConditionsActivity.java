/*
 * Offers two rows that each log an analytics event and open WebviewActivity with a URL from
 * HaunterApp.settingsDTO. The privacy row uses getLegalUrl and the terms row uses getTermsUrl,
 * both passed under Constants.EXTRA_URL.
 */
package com.mirevan.beerhaunter.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.HaunterApp;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.WebviewActivity;
import com.mirevan.beerhaunter.utils.Constants;
import com.mirevan.beerhaunter.utils.analytics.Analytics;

public class ConditionsActivity extends BaseActivity {

    @BindView(R.id.btn_terms)
    LinearLayout btnTerms;

    @BindView(R.id.btn_privacy)
    LinearLayout btnPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conditions);
        ButterKnife.bind(this);
        // Binding happens after setContentView so that the two rows can be found.
        printBackOption();
        configure();
    }

    private void configure(){
        btnPrivacy.setOnClickListener((v) -> {
            Analytics.trackEvent("Condiciones_Privacidad", "Condiciones");
            Intent i = new Intent(this, WebviewActivity.class);
            // The URL is read at tap time, so settingsDTO must be loaded by then; if it is null,
            // this line throws NullPointerException.
            i.putExtra(Constants.EXTRA_URL, HaunterApp.settingsDTO.getLegalUrl());
            startActivity(i);
        });
        btnTerms.setOnClickListener((v) -> {
            Analytics.trackEvent("Condiciones_TTCC", "Condiciones");
            Intent i = new Intent(this, WebviewActivity.class);
            i.putExtra(Constants.EXTRA_URL, HaunterApp.settingsDTO.getTermsUrl());
            startActivity(i);
        });
    }
}
