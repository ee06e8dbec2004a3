package de.blinkt.openvpn.activities;

import util.AppLog;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.base.BaseActivity;
import app.shared.Analytics;
import app.shared.FontPreferences;
import app.shared.ThemeManager;
import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import io.securevpn.android.R;

/**
 * Terms of Service & Privacy Policy screen.
 */
public final class TermsAndPolicyActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.applyTheme(this);
        FontPreferences.applyTheme(this);

        Analytics.logScreenView("Terms & Policy", "TermsAndPolicyActivity");
        setContentView(R.layout.activity_terms_and_policy);

        // Edge-to-edge: apply system bar insets to the action bar and the content
        try {
            app.support3.AppHelpers.setSystemBarsHidden(getWindow(), false);

            // Determine if dark theme is active
            boolean isDarkMode = (getResources().getConfiguration().uiMode & 0x30) == 0x20;

            Window window = getWindow();
            View decorView = getWindow().getDecorView();

            // Use version-aware insets controller
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
            // Light themes get dark status bar icons so they stay readable; dark themes get light
            // icons.
            controller.setAppearanceLightStatusBars(!isDarkMode);
            controller.setAppearanceLightNavigationBars(!isDarkMode);

            // Fix WindowInsets on action bar and buttons at the bottom
            View scrollContent = findViewById(R.id.scrollContent);
            View buttonBar = findViewById(R.id.actionBar);

            // Apply listener
            ScrollInsetsListener listener = new ScrollInsetsListener(scrollContent, buttonBar, scrollContent.getPaddingTop(), buttonBar.getPaddingBottom());
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.termsRoot), listener);

        } catch (Exception e) {
            AppLog.e("WindowInsets setup failed: ", e.getMessage(), "TermsAndPolicyActivity");
        }

        // Fetched again because the earlier decor view is scoped to the try block.
        View decorView = getWindow().getDecorView();
        View acceptBtn = decorView.findViewById(R.id.btnAccept);
        View customizeBtn = decorView.findViewById(R.id.tvCustomize);

        ((Button) acceptBtn).setOnClickListener(new TermsClickListener(this, 0));
        ((Button) customizeBtn).setOnClickListener(new TermsClickListener(this, 1));

        TextView privacyLink = (TextView) findViewById(R.id.tvPrivacyPolicy);
        privacyLink.setPaintFlags(privacyLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyLink.setOnClickListener(new TermsClickListener(this, 3));

        // Affiliate claim button
        Button affiliateClaimBtn = (Button) findViewById(R.id.tvAffiliateClaim);
        affiliateClaimBtn.setOnClickListener(new TermsClickListener(this, 2));

        // System back press
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            // The app is not used before the terms are accepted: back sends the task to the
            // background and keeps them on screen, as a required update does.
            @Override
            public void handleOnBackPressed() {
                moveTaskToBack(true);
            }
        });
    }

}
