/*
 * Static checks that decide which servers a user may use. Per-server access is delegated to the
 * premium server policy's isLocked, using the server's batch id and premium-only flag. Plan status
 * comes from PremiumStatusProvider, where any exception counts as no plan. The two list checks
 * both return false for paid users and for empty lists. canAccessAll requires every server to be
 * accessible, and isAllPremium requires that none is.
 */
package app.serverlist;

import de.blinkt.openvpn.vpnservice.model.Server;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.entitlement.PlanTier;
import app.premium.PremiumStatusProvider;
import premium.PremiumAccess;

import kotlin.Result.Failure;


public final class PremiumAccessKt {
    /**
     * A paid user or an empty list yields false, so true means a user without a paid plan can
     * reach every listed server.
     */
    public static boolean canAccessAll(List servers) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(servers, "servers");
        if (!isNotPaidUser() || ((Collection) servers).isEmpty()) {
            return false;
        }

        Iterator iterator = ((Iterable) servers).iterator();
        while (iterator.hasNext()) {
            if (!canAccessServer((Server) iterator.next())) {
                return false;
            }
        }
        return true;
    }

    public static boolean canAccessServer(Server server) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(server, "server");
        String batchId = server.getBatchId();
        boolean premiumOnly = server.getPremiumOnly();
        server.getName();
        return canAccessBatch(batchId, premiumOnly);
    }

    public static boolean canAccessBatch(String str, boolean z) {
        return !PremiumAccess.getInstance().getServerPolicy().isLocked(str, z);
    }

    /**
     * Asks the policy as if the batch were not premium-only.
     */
    public static boolean canAccessBatchFree(String str) {
        return canAccessBatch(str, false);
    }

    /**
     * True unless the current plan is {@link PlanTier#PAID}; a failed lookup counts as {@link PlanTier#NONE}.
     */
    public static boolean isNotPaidUser() {
        java.lang.Object result;
        try {
            PremiumStatusProvider provider = PremiumStatusProvider.INSTANCE;
            result = provider.getCurrentEntitlement();
        } catch (Throwable t) {
            // Wrapping the exception as a Failure lets the tier lookup below treat any error as
            // PlanTier.NONE instead of propagating it.
            result = kotlin.ResultKt.createFailure(t);
        }

        PlanTier tier = result instanceof Failure ? PlanTier.NONE : (PlanTier) result;
        return tier != PlanTier.PAID;
    }

    /** True when a user without a paid plan can reach none of these servers; an empty list is not. */
    public static boolean isAllPremium(List servers) {
        if (!isNotPaidUser() || ((Collection) servers).isEmpty()) {
            return false;
        }
        for (Object server : (Iterable) servers) {
            if (canAccessServer((Server) server)) {
                return false;
            }
        }
        return true;
    }
}
