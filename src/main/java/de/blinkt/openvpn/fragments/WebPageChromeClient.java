/*
 * Forwards a WebView's loading progress (0 to 100) to the fragment's progress bar, and its
 * reported page title to the title view. Each update is skipped while that view is null.
 */
package de.blinkt.openvpn.fragments;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Moves the loading bar with the page's progress and shows the page's own title. */
public final class WebPageChromeClient extends WebChromeClient {
    public final WebViewFragment fragment;

    public WebPageChromeClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (fragment.progressBar != null) {
            fragment.progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A null or empty title leaves the text already there, which is the address WebPageClient
        // set when the page started.
        if (fragment.titleView != null && title != null && !title.isEmpty()) {
            fragment.titleView.setText(title);
        }
    }
}
