/*
 * Binds one key to a repository and fetches its nullable profile on demand.
 */
package app.vpn

class SuspendLookup(
    private val repository: ProfileRepository,
    private val key: String
) {
    suspend fun lookup(): ProfileDto? = repository.fetchByKey(key)
}
