/*
 * One persisted plan row inside a PriceSnapshot: the plan, price text, period label, optional
 * per-month text, optional savings percent and best-value flag. It has the same fields as
 * PaywallPackageUi except the title resource. PriceSnapshotStore maps the fields to the JSON keys
 * plan, price, period, perMonth, savings and best.
 */
package paywall;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


public final class SnapshotEntry {
    public final boolean isBestValue;
    public final PaywallPlan plan;
    public final String formattedPrice;
    public final String periodLabel;
    public final String perMonthApprox;
    public final Integer savingsPercent;

    public SnapshotEntry(PaywallPlan paywallPlan, String str, String str2, String str3, Integer num, boolean z) {
        // Only periodLabel is null-checked. perMonthApprox and savingsPercent use null for
        // "absent", and serializeSnapshot then leaves out their keys.
        Intrinsics.checkNotNullParameter(str2, "periodLabel");
        this.plan = paywallPlan;
        this.formattedPrice = str;
        this.periodLabel = str2;
        this.perMonthApprox = str3;
        this.savingsPercent = num;
        this.isBestValue = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SnapshotEntry)) {
            return false;
        }
        SnapshotEntry snapshotEntry = (SnapshotEntry) obj;
        // Fields are compared in declaration order, stopping at the first difference. The nullable
        // ones go through Intrinsics.areEqual, which treats two nulls as equal.
        if (this.plan != snapshotEntry.plan) {
            return false;
        }
        if (!Intrinsics.areEqual(this.formattedPrice, snapshotEntry.formattedPrice)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.periodLabel, snapshotEntry.periodLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.perMonthApprox, snapshotEntry.perMonthApprox)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.savingsPercent, snapshotEntry.savingsPercent)) {
            return false;
        }
        if (this.isBestValue == snapshotEntry.isBestValue) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same 31-multiplier chain as PaywallPackageUi.hashCode without titleRes. Null
        // optional fields contribute 0.
        int mixHash = AppLog.mix(this.periodLabel, AppLog.mix(this.formattedPrice, this.plan.hashCode() * 31, 31), 31);
        String str = this.perMonthApprox;
        int hashCode = (mixHash + (str == null ? 0 : str.hashCode())) * 31;
        Integer num = this.savingsPercent;
        return Boolean.hashCode(this.isBestValue) + ((hashCode + (num != null ? num.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Entry(plan=");
        sb.append(this.plan);
        sb.append(", formattedPrice=");
        sb.append(this.formattedPrice);
        sb.append(", periodLabel=");
        AppLog.append(sb, this.periodLabel, ", perMonthApprox=", this.perMonthApprox, ", savingsPercent=");
        sb.append(this.savingsPercent);
        sb.append(", isBestValue=");
        sb.append(this.isBestValue);
        sb.append(")");
        return sb.toString();
    }
}
