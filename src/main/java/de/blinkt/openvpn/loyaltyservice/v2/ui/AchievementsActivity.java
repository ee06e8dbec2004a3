/*
 * Hosts the achievements screen. onCreate applies the app theme, the font preferences and the
 * edge-to-edge layout, then puts an AchievementsFragment in the activity's content view.
 */
package de.blinkt.openvpn.loyaltyservice.v2.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import util.AppLog;


import app.engagement.EngagementNotifier;
import app.shared.FontPreferences;
import app.shared.ThemeManager;


import java.util.List;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public final class AchievementsActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ThemeManager.applyTheme(this);
        // Reading the field makes sure FontPreferences is initialised
        List options = FontPreferences.fontFamilies;
        FontPreferences.applyTheme(this);
        EngagementNotifier.applyEdgeToEdge(this);
        // Only on first creation. After recreation the fragment manager restores the fragment it
        // already has, and adding another here would stack a second copy over it.
        if (bundle == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = AppLog.beginTransaction(supportFragmentManager, supportFragmentManager);
            transaction.replace(android.R.id.content, new AchievementsFragment(), null);
            transaction.commit();
        }
    }
}
