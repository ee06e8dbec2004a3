/*
 * Describes why the feedback sheet failed: a required reason string resource and an optional
 * headline resource. SEND_FAILED is the shared instance with no headline.
 */
package app.feedback;

import io.securevpn.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class SheetFailure {
    public static final SheetFailure SEND_FAILED = new SheetFailure(R.string.support_feedback_send_failed, null);
    public final Integer headline;
    public final int reason;

    /**
     * The arguments come in reason-then-headline order, the reverse of the field order.
     */
    public SheetFailure(int i, Integer num) {
        this.headline = num;
        this.reason = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SheetFailure)) {
            return false;
        }
        SheetFailure sheetFailure = (SheetFailure) obj;
        return Intrinsics.areEqual(this.headline, sheetFailure.headline) && this.reason == sheetFailure.reason;
    }

    @Override
    public final int hashCode() {
        Integer num = this.headline;
        // A null headline hashes as 0, so SEND_FAILED's hash is just its reason id.
        return Integer.hashCode(this.reason) + ((num == null ? 0 : num.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "SheetFailure(headline=" + this.headline + ", reason=" + this.reason + ")";
    }
}
