/*
 * Inflates a layout holding one WebView and loads into it the address passed in the intent, under
 * the back option shown by the base activity.
 */
package com.mirevan.beerhaunter.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirevan.beerhaunter.BaseActivity;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.utils.Constants;

/**
 * Shows the page given under "extra.url", such as the terms or the privacy policy, with a back
 * arrow.
 */
public class WebviewActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Binding has to follow setContentView, because webView is looked up in the inflated
        // layout and stays null before it.
        ButterKnife.bind(this);
        printBackOption();

        // Links inside the page open here too, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(Constants.EXTRA_URL));
    }
}
