package paywall

import session.SessionManager2
import java.io.IOException

/** Network and parse failures become a failed result instead of a throw. */
internal suspend fun FetchPlansCoroutine(): ProductsResult = try {
    val response = SessionManager2.paywallApi.value.fetchProducts()
    val products = response.body()
    // A 2xx response with a null body still fails, reported with its HTTP code.
    if (response.isSuccessful && products != null) {
        ProductsOk(products)
    } else {
        ProductsFailed("http ${response.code()}")
    }
} catch (e: IOException) {
    // Exceptions become a failed result, so callers never see them thrown.
    ProductsFailed("network ${e.javaClass.simpleName}")
} catch (e: RuntimeException) {
    ProductsFailed("parse ${e.javaClass.simpleName}")
}
