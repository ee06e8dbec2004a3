/*
 * Value type for a checkout attempt that failed: it implements CheckoutResult and carries a detail
 * message. Equality and hashing depend only on that message, so two failures with the same text
 * compare equal.
 */
package paywall;

import logging.AppLog;

import ri.k_2;

public final class CheckoutFailed implements CheckoutResult {
    public final String detail;

    public CheckoutFailed(String str) {
        k_2.j("detail", str);
        this.detail = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CheckoutFailed)) {
            return false;
        }
        CheckoutFailed checkoutFailed = (CheckoutFailed) obj;
        if (!k_2.b(this.detail, checkoutFailed.detail)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.detail.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.wrap("Failed(detail=", this.detail, ")");
    }
}
