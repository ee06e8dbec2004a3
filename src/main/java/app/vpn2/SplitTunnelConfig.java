/*
 * Immutable split-tunnel settings: a BlockMode, a set of apps, a list of apps and a list of
 * domains. Only the mode is null-checked. equals and hashCode both use all four fields, while
 * toString prints the two app collections back to back.
 */
package app.vpn2;

import java.util.List;
import java.util.Set;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


public final class SplitTunnelConfig {
    public final Set apps;
    public final List appList;
    public final List domains;
    public final BlockMode mode;

    public SplitTunnelConfig(BlockMode blockMode, Set set, List list, List list2) {
        Intrinsics.checkNotNullParameter(blockMode, "mode");
        this.mode = blockMode;
        this.apps = set;
        this.appList = list;
        this.domains = list2;
    }

    @Override
    public final boolean equals(Object obj) {
        // Instances are equal when the modes are identical and the apps, appList and domains
        // contents are equal.
        if(this==obj)return true;
        if(!(obj instanceof SplitTunnelConfig))return false;
        SplitTunnelConfig splitTunnelConfig=(SplitTunnelConfig)obj;
        if(this.mode!=splitTunnelConfig.mode)return false;
        if(!Intrinsics.areEqual(this.apps, splitTunnelConfig.apps))return false;
        if(!Intrinsics.areEqual(this.appList, splitTunnelConfig.appList))return false;
        if(!Intrinsics.areEqual(this.domains, splitTunnelConfig.domains))return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same four fields as equals, so equal configurations hash alike. Every
        // collection field must be non-null here.
        return this.domains.hashCode()+AppLog.hash((this.apps.hashCode()+(this.mode.hashCode()*31))*31,31,this.appList);
    }

    @Override
    public final String toString() {
        return "SplitTunnelConfig(mode="+this.mode+", apps="+this.apps+""+this.appList+", domains="+this.domains+")";
    }
}
