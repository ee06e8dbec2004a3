/*
 * Value holding a price as a whole-number amount in a long plus a currency string; both take part
 * in equality and hashing.
 */
package paywall;

import kotlin.jvm.internal.Intrinsics;


public final class Price {
    public final long amountMinor;
    public final String currency;

    /**
     * Arguments come currency first, then amount, which is the reverse of the field order.
     */
    public Price(String currency, long j) {
        this.amountMinor = j;
        this.currency = currency;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Price)) {
            return false;
        }
        Price price = (Price) obj;
        if (this.amountMinor != price.amountMinor) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currency, price.currency)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is the currency's hash plus 31 times the amount's Long hash; an amount of 5
        // adds 155.
        return this.currency.hashCode() + (Long.hashCode(this.amountMinor) * 31);
    }

    @Override
    public final String toString() {
        return "Price(amountMinor=" + this.amountMinor + ", currency=" + this.currency + ")";
    }
}
