/*
 * Hosts a LeaderboardFragment in the activity's content area after theme and fonts are applied. It
 * passes the intent's start_overview flag, defaulting to false, into the fragment's arguments.
 */
package de.blinkt.openvpn.leaderboard.ui;


import util.AppLog;

import app.engagement.EngagementNotifier;
import app.shared.FontPreferences;
import app.shared.ThemeManager;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;



import androidx.fragment.app.FragmentManager;
import androidx.core.os.BundleKt;
import kotlin.Pair;
import app.base.BaseActivity;

public final class LeaderboardActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.applyTheme(this);
        FontPreferences.applyTheme(this);
        EngagementNotifier.applyEdgeToEdge(this);
        // The fragment is added only on a fresh start, because a restored activity gets its
        // fragments back from the fragment manager.
        if (savedInstanceState == null) {
            boolean booleanExtra = getIntent().getBooleanExtra("start_overview", false);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = AppLog.beginTransaction(supportFragmentManager, supportFragmentManager);
            LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.setArguments(BundleKt.bundleOf(new Pair("start_overview", Boolean.valueOf(booleanExtra))));
            // android.R.id.content is the activity's root content container, so the fragment fills
            // the screen.
            transaction.replace(android.R.id.content, leaderboardFragment, null);
            transaction.commit();
        }
    }
}
