/*
 * Value type for the CheckoutResult that carries a Uri to open. Two instances are equal when their
 * Uri values are equal, and the hash is the Uri's own hash.
 */
package paywall;

import android.net.Uri;

import ri.k_2;

public final class CheckoutOpen implements CheckoutResult {
    public final Uri url;

    public CheckoutOpen(Uri uri) {
        this.url = uri;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CheckoutOpen)) {
            return false;
        }
        CheckoutOpen checkoutOpen = (CheckoutOpen) obj;
        if (!k_2.b(this.url, checkoutOpen.url)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public final String toString() {
        return "Open(url=" + this.url + ")";
    }
}
