/*
 * Groups one access mode with a matching entitlement policy, batch guard, policy mode, flow,
 * access policy and device switch, so callers take a whole set from one of the two prebuilt
 * constants rather than combining the pieces themselves. The constructor is the only place the
 * final fields are set; three of the seven also have getters, and the rest are read directly.
 */
package app.access;

import access.AccessPolicy;
import access.AllowAllPolicy;
import access.BooleanSwitch;
import access.DeviceContext;
import access.FlowPolicy;
import access.HomeShareFlow;
import access.PaidOnlyPolicy;
import access.ShareFlow;
import app.entitlement.EntitlementPolicy;
import app.entitlement.StandardPolicy;
import app.entitlement.StoreEntitlementPolicy;
import batch.guard.BatchGuard;
import batch.guard.BatchGuardRule;
import policy.Policy;
import policy.PolicyMode;

public final class FeatureConfig {

    public FeatureConfig(AccessMode mode, EntitlementPolicy pricing, BatchGuard region, Policy gate, FlowPolicy device, AccessPolicy policy, DeviceContext device2) {

        this.mode = mode;
        this.pricing = pricing;
        this.region = region;
        this.gate = gate;
        this.device = device;
        this.policy = policy;
        this.device2 = device2;
    }

    /**
     * Paid-only set: store entitlement, FREE batch guard rule, premium-only policy mode, home
     * share flow, paid-only access policy and the switch ON.
     */
    public static final FeatureConfig PAID_ONLY_CONFIG = new FeatureConfig(AccessMode.PAID_ONLY, StoreEntitlementPolicy.INSTANCE, BatchGuardRule.FREE, PolicyMode.PREMIUM_ONLY, HomeShareFlow.INSTANCE, PaidOnlyPolicy.INSTANCE, BooleanSwitch.ON);

    /**
     * Legacy set: standard entitlement, PREMIUM batch guard rule, unrestricted policy mode, plain
     * share flow, allow-all access policy and the switch OFF.
     */
    public static final FeatureConfig LEGACY_CONFIG = new FeatureConfig(AccessMode.LEGACY, StandardPolicy.INSTANCE, BatchGuardRule.PREMIUM, PolicyMode.UNRESTRICTED, ShareFlow.INSTANCE, AllowAllPolicy.INSTANCE, BooleanSwitch.OFF);

    public final AccessMode mode;

    public final EntitlementPolicy pricing;

    public final BatchGuard region;

    public final Policy gate;

    public final FlowPolicy device;

    public final AccessPolicy policy;

    public final DeviceContext device2;


    public final AccessPolicy getPolicy() {

        return this.policy;
    }

    public final EntitlementPolicy getPricing() {

        return this.pricing;
    }

    public final AccessMode getMode() {

        return this.mode;
    }
}
