/*
 * Immutable description of split-tunnel routing: a BlockMode, a flag for whether the app list is
 * disallowed, and three lists (app identifiers, IP CIDRs and domains). isActive decides whether
 * the plan has any effect, and DISABLED is the shared plan that has none. equals and hashCode both
 * cover all five fields.
 */
package app.vpn2;

import util.AppLog;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;


public final class EngineSplitPlan {
    public final BlockMode mode;
    public final boolean appsDisallowed;
    public final List<String> apps;
    public final List<String> ipCidrs;
    public final List<String> domains;

    public EngineSplitPlan(BlockMode mode, boolean appsDisallowed, List<String> list, List<String> list2, List<String> list3) {
        // Only mode is null-checked. The three lists are stored as given, and isActive
        // dereferences all of them.
        Intrinsics.checkNotNullParameter(mode, "mode");
        this.mode = mode;
        this.appsDisallowed = appsDisallowed;
        this.apps = list;
        this.ipCidrs = list2;
        this.domains = list3;
    }

    public final boolean isActive() {
        // A plan is active only when mode is not OFF and at least one list is non-empty. A non-OFF
        // mode with three empty lists is inactive.
        return this.mode != BlockMode.OFF && (!((Collection) this.apps).isEmpty() || !((Collection) this.ipCidrs).isEmpty() || !((Collection) this.domains).isEmpty());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EngineSplitPlan)) {
            return false;
        }
        EngineSplitPlan engineSplitPlan = (EngineSplitPlan) obj;
        return this.mode == engineSplitPlan.mode &&
                this.appsDisallowed == engineSplitPlan.appsDisallowed &&
                Intrinsics.areEqual(this.apps, engineSplitPlan.apps) &&
                Intrinsics.areEqual(this.ipCidrs, engineSplitPlan.ipCidrs) &&
                Intrinsics.areEqual(this.domains, engineSplitPlan.domains);
    }

    @Override
    public final int hashCode() {
        // Built from the same five fields that equals compares, so equal plans hash alike.
        return this.domains.hashCode() + AppLog.hash(AppLog.hash(AppLog.hash(this.mode.hashCode() * 31, 31, this.appsDisallowed), 31, this.apps), 31, this.ipCidrs);
    }

    @Override
    public final String toString() {
        return "EngineSplitPlan(mode=" + this.mode + ", appsDisallowed=" + this.appsDisallowed + ", apps=" + this.apps + ", ipCidrs=" + this.ipCidrs + ", domains=" + this.domains + ")";
    }

    /**
     * DISABLED is OFF with empty lists, so isActive returns false on both counts.
     */
    public static final EngineSplitPlan DISABLED = new EngineSplitPlan(BlockMode.OFF, true, java.util.Collections.emptyList(), java.util.Collections.emptyList(), java.util.Collections.emptyList());
}
