package de.blinkt.openvpn.activities;

import kotlin.jvm.functions.Function1;

/**
 * Filter for the split-tunnel app list that returns true to keep an entry. Any argument that is
 * not a LoadedAppInfo throws ClassCastException.
 */
public final class AppFilterPredicate implements Function1 {
    public final boolean showAll;
    public final SplitTunnelAppsActivity activity;

    public AppFilterPredicate(boolean z, SplitTunnelAppsActivity splitTunnelAppsActivity) {
        this.showAll = z;
        this.activity = splitTunnelAppsActivity;
    }

    @Override
    public final Object invoke(Object o) {
        LoadedAppInfo loadedAppInfo = (LoadedAppInfo) o;
        // System apps are hidden unless everything is shown or the app is already selected.
        return showAll || !loadedAppInfo.isSystem || activity.selectedPackages.contains(loadedAppInfo.info.packageName);
    }
}
