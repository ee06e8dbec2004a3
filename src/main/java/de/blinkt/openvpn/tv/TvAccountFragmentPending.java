// TvAccountFragment's members that wait: the kill switch's toggle (KillSwitchToggleListener kind 6,
// missing) and the setter it calls (killswitch.KillSwitch and KillSwitchRunnable are missing, and
// the tree's KillSwitchSettings has another constructor). This file is on left-out.txt; the method
// goes back before onDestroyView and the line into onViewCreated, after the version text.
package de.blinkt.openvpn.tv;

import android.content.SharedPreferences;
import android.os.Handler;
import de.blinkt.openvpn.activities.KillSwitchToggleListener;
import killswitch.KillSwitch;
import killswitch.KillSwitchRunnable;
import killswitch.KillSwitchSettings;

final class TvAccountFragmentPending {
    public static void setKillSwitch(Context context, boolean enabled) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("kill_switch_prefs", 0);
        KillSwitchSettings settings = new KillSwitchSettings(2, enabled);
        // apply() writes asynchronously, and unexpected_only is always stored as true whatever
        // enabled is.
        preferences.edit().putBoolean("enabled", settings.enabled).putBoolean("unexpected_only", true).apply();
        Context appContext = KillSwitch.appContext;
        Handler handler = KillSwitch.handler;
        // With no handler set, nothing is posted and only the saved preference changes.
        if (handler == null) {
            return;
        }
        handler.post(new KillSwitchRunnable(0, enabled));
    }

    void onViewCreated() {
        binding.killSwitch.setOnCheckedChangeListener(new KillSwitchToggleListener(6, this));
    }
}
