/*
 * Works with WebPageChromeClient on the same WebViewFragment views. This client shows the bar when
 * a page starts and hides it when it finishes, and the chrome client moves it in between.
 */
package de.blinkt.openvpn.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page's loading bar while it loads and its address as the title until it names one. */
public final class WebPageClient extends WebViewClient {
    public final WebViewFragment fragment;

    public WebPageClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
        if (fragment.titleView != null && url != null) {
            // The address, passed through WebViewFragment.stripUrlScheme, stays as the title until
            // onReceivedTitle replaces it with a non-empty page title.
            fragment.titleView.setText(WebViewFragment.stripUrlScheme(url));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
