/*
 * Shows a web page inside the fragment's WebView, loading the "url" argument and using that URL
 * without its http or https scheme as the title. While the view exists, the host activity's bottom
 * navigation is hidden. onDestroyView shows it again, then destroys the WebView. The view fields
 * are assigned only in onViewCreated, so onDestroyView relies on that having run first. Page
 * events go to WebPageClient and WebPageChromeClient, each given this fragment. The back button
 * and the system back gesture are each routed to their own handler, also given this fragment.
 */
package de.blinkt.openvpn.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.attach.ClickActionListener;
import de.blinkt.openvpn.feature.support.ui.conversation.BackPressCallback;
import io.securevpn.android.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.regex.Pattern;

public final class WebViewFragment extends Fragment {
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;

    public static String stripUrlScheme(String url) {
        if (url.length() == 0) return "";
        Pattern compile = Pattern.compile("^https?://");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        String replaceAll = compile.matcher(url).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)");
        return replaceAll;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Show the host activity's bottom navigation again, using the first id that resolves
        try {
            // Tries each candidate id name in order and asks the resources for a matching id in
            // the app's own package. getIdentifier returns 0 when the name does not exist. Any
            // exception, for example from requireActivity after detachment, is caught and ignored,
            // so teardown still continues.
            for (String name : Arrays.asList(new String[]{"bottom_navigation", "bottomNavigation", "nav_bottom", "bottom_nav", "bottomNavigationView"})) {
                int identifier = getResources().getIdentifier(name, "id", requireContext().getPackageName());
                if (identifier != 0) {
                    View findViewById = requireActivity().findViewById(identifier);
                    if (findViewById != null) {
                        findViewById.setVisibility(0);
                    }
                    // The loop stops at the first name that resolves, even if the activity has no
                    // view with that id, so later names are never tried.
                    break;
                }
            }
        } catch (Exception unused) {
        }

        WebView webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        // Releases the WebView's resources. If onViewCreated never assigned the field, this path
        // throws instead of reaching destroy().
        webView.destroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        // Hide the host activity's bottom navigation, using the first id that resolves
        try {
            for (String name : Arrays.asList(new String[]{"bottom_navigation", "bottomNavigation", "nav_bottom", "bottom_nav", "bottomNavigationView"})) {
                int identifier = getResources().getIdentifier(name, "id", requireContext().getPackageName());
                if (identifier != 0) {
                    View findViewById = requireActivity().findViewById(identifier);
                    if (findViewById != null) {
                        findViewById.setVisibility(8);
                    }
                    break;
                }
            }
        } catch (Exception unused) {
        }

        // The fragment_webview layout must contain these three ids. Otherwise the casts or the
        // later uninitialized-field checks fail.
        this.webView = (WebView) view.findViewById(R.id.webView);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.titleView = (TextView) view.findViewById(R.id.tvTitle);

        // Falls back to an empty title when there are no arguments or no "url" entry.
        String str = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            String url = bundle.getString("url");
            if (url != null) {
                str = url;
            }
        }

        TextView tvTitle = this.titleView;
        if (tvTitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
            throw null;
        }
        tvTitle.setText(stripUrlScheme(str));

        ((ImageView) view.findViewById(R.id.btnBack)).setOnClickListener(new ClickActionListener(18, this));

        BackPressCallback callback = new BackPressCallback(3, (Object) this);
        // Tying the callback to the view lifecycle owner removes it when the view is destroyed, so
        // it does not intercept back presses for later screens.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        WebView webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        WebView webView2 = this.webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView2.setWebViewClient(new WebPageClient(this));

        WebView webView3 = this.webView;
        if (webView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView3.setWebChromeClient(new WebPageChromeClient(this));

        Bundle bundle2 = getArguments();
        String url2 = bundle2 != null ? bundle2.getString("url") : null;
        // The arguments are read again here. With no "url" the WebView stays blank while the title
        // shows "".
        if (url2 != null) {
            WebView webView4 = this.webView;
            if (webView4 != null) {
                webView4.loadUrl(url2);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
        }
    }
}
