/*
 * Checks that every place showing the terms and the privacy policy opens WebviewActivity on the
 * URLs from the backend's settings. It covers the clickable spans in the login and register
 * acceptance texts, the two buttons of ConditionsActivity, and the web page that finally loads.
 * The splash runs first so that HaunterApp.settingsDTO holds this backend's settings before any
 * screen reads them.
 */
package com.mirevan.beerhaunter.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirevan.beerhaunter.AppTestBase;
import com.mirevan.beerhaunter.HaunterApp;
import com.mirevan.beerhaunter.R;
import com.mirevan.beerhaunter.ui.identify.LoginRegisterActivity;
import com.mirevan.beerhaunter.ui.menu.ConditionsActivity;
import com.torrito.dekaservice.dto.SettingsDTO;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LegalLinksTest extends AppTestBase {

    @Test
    public void termsAndPrivacyOpenTheSettingsPages() {
        SettingsDTO before = HaunterApp.settingsDTO;
        Robolectric.buildActivity(InitialActivity.class).setup();
        // Compares references, so the wait passes once a new settings object is stored, whatever
        // was there before, including null.
        waitUntil(() -> HaunterApp.settingsDTO != before);
        String terms = backend.settings().get("terms_url").asText();
        String legal = backend.settings().get("legal_url").asText();

        // The acceptance texts of both forms: page 0 login, page 1 register.
        LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        ViewGroup pager = login.findViewById(R.id.login_pager);
        for (int page = 0; page < 2; page++) {
            // Uses getChildAt(page), which expects the pager to hold both pages as children, in
            // order 0 and 1.
            TextView text = pager.getChildAt(page).findViewById(R.id.tv_privacy_policy);
            tapLink(text, R.string.UTILS_TERMS_AND_CONDITIONS);
            assertEquals(terms, openedUrl(login));
            tapLink(text, R.string.UTILS_PRIVACY_POLICY);
            assertEquals(legal, openedUrl(login));
        }

        ConditionsActivity conditions = Robolectric.buildActivity(ConditionsActivity.class).setup().get();
        conditions.findViewById(R.id.btn_terms).performClick();
        assertEquals(terms, openedUrl(conditions));
        conditions.findViewById(R.id.btn_privacy).performClick();
        // peek leaves the intent queued, so openedUrl below still finds it, and the same intent
        // later builds the WebviewActivity.
        Intent privacy = shadowOf(conditions).peekNextStartedActivity();
        assertEquals(legal, openedUrl(conditions));

        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, privacy).setup().get();
        // The page loads the exact URL that was passed in "extra.url".
        assertEquals(legal, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static void tapLink(TextView view, int label) {
        Spanned text = (Spanned) view.getText();
        // Locates the link by the text of its label; a label missing from the text gives -1, and
        // the span lookup then fails.
        int start = text.toString().indexOf(view.getContext().getString(label));
        // Queries only the label's first character, which is enough to hit a span covering the
        // label. onClick is called directly, with no touch event.
        text.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(view);
    }

    /** The page the screen just opened in WebviewActivity. */
    private static String openedUrl(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("extra.url");
    }
}
