package paywall;

/** The outcome of loading the paywall's products: {@link ProductsOk} or {@link ProductsFailed}. */
public interface ProductsResult {
}
