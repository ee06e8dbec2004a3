/*
 * Immutable value carrying what the account screen shows, built by LoadAccountCoroutine from the
 * stored profile, premium status, kill-switch prefs and preferred protocol. Equality and hashing
 * cover all four fields, so two loads with the same data compare equal.
 */
package app.tv.home;

import app.premium.PremiumPlanInfo;
import kotlin.jvm.internal.Intrinsics;
import util.AppLog;

/** Account details: e-mail, plan, kill-switch state and protocol. */
public final class Account {

    /**
     * Null when no profile is stored or it can't be read; equals and hashCode both handle that
     * case.
     */
    public final String email;
    public final PremiumPlanInfo plan;
    /**
     * Only the enabled flag of the kill-switch config is kept here.
     */
    public final boolean killSwitch;
    public final String protocol;

    public Account(String email, PremiumPlanInfo plan, boolean killSwitch, String protocol) {
        this.email = email;
        this.plan = plan;
        this.killSwitch = killSwitch;
        this.protocol = protocol;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Account)) {
            return false;
        }
        Account account = (Account) object;
        // Intrinsics.areEqual compares by equals and treats two nulls as equal.
        if (!Intrinsics.areEqual(this.email, account.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.plan, account.plan)) {
            return false;
        }
        if (this.killSwitch != account.killSwitch) {
            return false;
        }
        if (!Intrinsics.areEqual(this.protocol, account.protocol)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null email adds 0; the email and plan hashes are combined with killSwitch through
        // AppLog.hash, and the protocol hash is then added.
        return this.protocol.hashCode() + AppLog.hash((this.plan.hashCode() + ((this.email == null ? 0 : this.email.hashCode()) * 31)) * 31, 31, this.killSwitch);
    }

    @Override
    public final String toString() {
        return "Account(email=" + this.email + ", plan=" + this.plan + ", killSwitch=" + this.killSwitch + ", protocol=" + this.protocol + ")";
    }
}
