/*
 * Shows the split-tunnel settings by placing a SplitTunnelFragment directly into the window's
 * content view after theming and edge-to-edge setup; no layout of its own is set.
 */
package de.blinkt.openvpn.activities;

import util.AppLog;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.engagement.EngagementNotifier;
import app.shared.FontPreferences;
import app.shared.ThemeManager;
import de.blinkt.openvpn.fragments.SplitTunnelFragment;

/**
 * Activity that hosts the split tunneling settings fragment.
 */
public final class SplitTunnelSettingsActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.applyTheme(this);
        FontPreferences.applyTheme(this);
        EngagementNotifier.applyEdgeToEdge(this);

        // Only on first creation: after recreation the FragmentManager restores the fragment
        // itself, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tx = AppLog.beginTransaction(fm, fm);
            tx.replace(
                    android.R.id.content,
                    new SplitTunnelFragment(),
                    null
            );
            tx.commit();
        }
    }
}
