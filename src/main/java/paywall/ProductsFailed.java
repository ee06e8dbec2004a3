/*
 * Failure outcome of ProductsResult, carrying a detail message that the constructor requires to be
 * non-null. Equality, hashing and toString use only that message. ProductsOk is the success
 * counterpart.
 */
package paywall;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


public final class ProductsFailed implements ProductsResult {
    public final String detail;

    public ProductsFailed(String str) {
        Intrinsics.checkNotNullParameter(str, "detail");
        this.detail = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProductsFailed)) {
            return false;
        }
        ProductsFailed productsFailed = (ProductsFailed) obj;
        if (!Intrinsics.areEqual(this.detail, productsFailed.detail)) {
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
        return AppLog.concat("Failed(detail=", this.detail, ")");
    }
}
