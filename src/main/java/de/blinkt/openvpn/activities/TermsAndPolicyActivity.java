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
import app.engagement.EngagementNotifier;
import app.core.ViewHolderHelper;
import app.view.InsetsController30;
import app.view.InsetsController35;
import app.view.InsetsControllerLegacy;
import app.view.ViewInsetsApi;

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
            app.support3.AppHelpersKt.setSystemBarsHidden(getWindow(), false);

            // Determine if dark theme is active
            boolean isDarkMode = (getResources().getConfiguration().uiMode & 0x30) == 0x20;

            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            ViewHolderHelper helper = new ViewHolderHelper(decorView);

            // Use version-aware insets controller
            EngagementNotifier controller = Build.VERSION.SDK_INT >= 35 ? new InsetsController35(window, helper) : (Build.VERSION.SDK_INT >= 30 ? new InsetsController30(window, helper) : new InsetsControllerLegacy(window, helper));
            // Light themes get dark status bar icons so they stay readable; dark themes get light
            // icons.
            controller.setLightStatusBars(!isDarkMode);
            controller.setVisibleState(!isDarkMode);

            // Fix WindowInsets on action bar and buttons at the bottom
            View scrollContent = findViewById(R.id.scrollContent);
            View buttonBar = findViewById(R.id.actionBar);

            // Apply listener
            ScrollInsetsListener listener = new ScrollInsetsListener(scrollContent, buttonBar, scrollContent.getPaddingTop(), buttonBar.getPaddingBottom());
            ViewInsetsApi.setOnApplyWindowInsetsListener(findViewById(R.id.termsRoot), listener);

        } catch (Exception e) {
            AppLog.e("WindowInsets setup failed: ", e.getMessage(), "TermsAndPolicyActivity");
        }

        // Fetched again because the earlier decor view is scoped to the try block.
        View decorView = getWindow().getDecorView();
        View acceptBtn = decorView.findViewById(R.id.btnAccept);
        View customizeBtn = decorView.findViewById(R.id.tvCustomize);

        ((Button) acceptBtn).setOnClickListener(new TermsClickListener(this, 0));
        ((Button) customizeBtn).setOnClickListener(new TermsClickListener(this, 1));

        // Affiliate claim button
        Button affiliateClaimBtn = (Button) findViewById(R.id.tvAffiliateClaim);
        affiliateClaimBtn.setOnClickListener(new TermsClickListener(this, 2));

        TextView privacyLink = (TextView) findViewById(R.id.tvPrivacyPolicy);
        privacyLink.setPaintFlags(privacyLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyLink.setOnClickListener(new TermsClickListener(this, 3));

        // System back press
        getOnBackPressedDispatcher().a(this, new androidx.activity.b0_2(3, this));
    }

}
