/*
 * Success outcome of ProductsResult, holding a product list. Equality and hashing delegate to the
 * list, so two results whose lists have equal elements in the same order are equal.
 */
package paywall;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;


public final class ProductsOk implements ProductsResult {
    public final List products;

    public ProductsOk(List list) {
        this.products = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProductsOk)) {
            return false;
        }
        ProductsOk productsOk = (ProductsOk) obj;
        if (!Intrinsics.areEqual(this.products, productsOk.products)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.products.hashCode();
    }

    @Override
    public final String toString() {
        return "Ok(products=" + this.products + ")";
    }
}
