/*
 * Immutable model for one plan option on the paywall screen. It holds the plan, a title resource
 * id, the price text, the period label, an optional per-month approximation, an optional savings
 * percent and a best-value flag. Equality compares all seven fields, and hashCode combines them in
 * declaration order, so equal instances hash alike when used as list items or map keys. Its fields
 * match SnapshotEntry's, plus titleRes.
 */
package paywall;

import util.AppLog;

import kotlin.jvm.internal.Intrinsics;


public final class PaywallPackageUi {
    public final boolean isBestValue;
    public final PaywallPlan plan;
    public final String formattedPrice;
    public final String periodLabel;
    public final String perMonthApprox;
    public final Integer savingsPercent;
    public final int titleRes;

    public PaywallPackageUi(PaywallPlan paywallPlan, int i, String str, String str2, String str3, Integer num, boolean z) {
        // Only periodLabel is null-checked. perMonthApprox and savingsPercent may be null, and
        // equals and hashCode both allow for that.
        Intrinsics.checkNotNullParameter(str2, "periodLabel");
        this.plan = paywallPlan;
        this.titleRes = i;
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
        if (!(obj instanceof PaywallPackageUi)) {
            return false;
        }
        PaywallPackageUi paywallPackageUi = (PaywallPackageUi) obj;
        if (this.plan == paywallPackageUi.plan && this.titleRes == paywallPackageUi.titleRes && this.formattedPrice.equals(paywallPackageUi.formattedPrice) && Intrinsics.areEqual(this.periodLabel, paywallPackageUi.periodLabel) && Intrinsics.areEqual(this.perMonthApprox, paywallPackageUi.perMonthApprox) && Intrinsics.areEqual(this.savingsPercent, paywallPackageUi.savingsPercent) && this.isBestValue == paywallPackageUi.isBestValue) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash starts as plan hash times 31, then folds titleRes, formattedPrice and
        // periodLabel through AppLog.mix with factor 31. The two nullable fields add 0 when null,
        // each step is multiplied by 31, and the boolean's hash is added last.
        int mixHash = AppLog.mix(this.periodLabel, AppLog.mix(this.formattedPrice, AppLog.mix(this.titleRes, this.plan.hashCode() * 31, 31), 31), 31);
        String str = this.perMonthApprox;
        int hashCode = (mixHash + (str == null ? 0 : str.hashCode())) * 31;
        Integer num = this.savingsPercent;
        return Boolean.hashCode(this.isBestValue) + ((hashCode + (num != null ? num.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PaywallPackageUi(plan=");
        sb.append(this.plan);
        sb.append(", titleRes=");
        sb.append(this.titleRes);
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
