/*
 * Reads the title and URL arrays from resources, picks the pair named by the intent's "index"
 * extra, and loads that URL in a WebView that becomes the whole content of the screen.
 */
package com.xy.qwyymct;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the agreement of the intent's "index" (0 user agreement, 1 privacy policy, 2 children's
 * privacy) in a web view, its title in the action bar.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = getResources().getStringArray(R.array.agreement_titles);
        String[] urls = getResources().getStringArray(R.array.agreement_urls);
        int index = getIntent().getIntExtra("index", 0);
        // An index outside the URL array, for example 3 when three URLs exist, closes the screen
        // at once instead of throwing on the array access.
        if (index < 0 || index >= urls.length) {
            finish();
            return;
        }
        setTitle(titles[index]);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(urls[index]);
    }
}
