/*
 * Fetches the current user and caches it in store on success. Transport exceptions become Network,
 * and HTTP failures map to AuthFailure kinds.
 */
package account

internal suspend fun AccountService.fetchUser(): AuthResult {
    val response = try {
        apiLazy.value.currentUser()
    } catch (_: Exception) {
        return AuthFailure(AuthErrorKind.Network)
    }

    // A 2xx response with a null body is not treated as success. It falls through to the code
    // mapping below and usually ends as Unknown.
    if (response.isSuccessful) {
        val user = response.body()
        if (user != null) {
            store.saveUser(user)
            return AuthSuccess(user)
        }
    }
    return when (response.code()) {
        401 -> AuthFailure(AuthErrorKind.Unauthorized)
        in 500..599 -> AuthFailure(AuthErrorKind.Server)
        else -> AuthFailure(AuthErrorKind.Unknown, parseErrorMessage(response))
    }
}
