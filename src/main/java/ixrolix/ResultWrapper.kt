package ixrolix

/** What the dark-web screen gets for an address: its findings, or why there are none. */
sealed class ResultWrapper<out T> {
    data class Success<out T>(val data: T) : ResultWrapper<T>()
    data class Failure(val message: String) : ResultWrapper<Nothing>()
}
