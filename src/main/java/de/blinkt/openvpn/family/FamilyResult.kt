/*
 * Models an outcome as a value, an HTTP failure with its code, or a network failure; map rewrites
 * only the success value.
 */
package de.blinkt.openvpn.family

sealed class FamilyResult<out T> {
    data class Success<out T>(val value: T) : FamilyResult<T>()
    data class HttpError(val code: Int, val message: String) : FamilyResult<Nothing>()
    data class NetworkError(val message: String) : FamilyResult<Nothing>()

    fun <R> map(transform: (T) -> R): FamilyResult<R> = when (this) {
        is Success -> Success(transform(value))
        is HttpError -> this
        is NetworkError -> this
    }

    /**
     * HTTP errors render as e.g. "Not found (HTTP 404)", network errors as their bare message;
     * success gives null.
     */
    fun errorOrNull(): String? = when (this) {
        is Success -> null
        is HttpError -> "$message (HTTP $code)"
        is NetworkError -> message
    }
}
