/*
 * Hosts a LeaderboardFragment in the activity's content area after theme and fonts are applied. It
 * passes the intent's start_overview flag, defaulting to false, into the fragment's arguments.
 */
package de.blinkt.openvpn.leaderboard.ui;

import app.tasks.AndroidUtils;

import util.AppLog;

import common.FontHelper;
import common.ThemeHelper;

import android.os.Bundle;

import androidx.fragment.app.a_2;

import curves.CurveType;

import com.google.android.gms.internal.measurement.o4_2;

import androidx.fragment.app.FragmentManager;
import kotlin.Pair;
import app.base.BaseActivity;

public final class LeaderboardActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        FontHelper.applyFonts(this);
        o4_2.k(this);
        // The fragment is added only on a fresh start, because a restored activity gets its
        // fragments back from the fragment manager.
        if (savedInstanceState == null) {
            boolean booleanExtra = getIntent().getBooleanExtra("start_overview", false);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            a_2 transaction = AppLog.beginTransaction(supportFragmentManager, supportFragmentManager);
            LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.a0(AndroidUtils.toBundle(new CurveType[]{new CurveType("start_overview", Boolean.valueOf(booleanExtra))}));
            // android.R.id.content is the activity's root content container, so the fragment fills
            // the screen.
            transaction.k(android.R.id.content, leaderboardFragment, null);
            transaction.e(false);
        }
    }
}
