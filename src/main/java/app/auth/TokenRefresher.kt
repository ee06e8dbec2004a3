package app.auth

import de.blinkt.openvpn.auth2.model.RefreshResponse
import java.util.concurrent.CountDownLatch
import app.redact.LogRedactor
import session.ReferenceHolder
import session.SessionManager2

/**
 * Single-flight token rotation. [authenticate] (the "TokenAuthenticator" path) and
 * [proactiveRefresh] (the "AuthInterceptor proactive" path) share one in-flight refresh:
 * only one refresh runs at a time and concurrent callers wait for it and reuse its result.
 * [storeRotated] persists the new access token together with the refresh token and the
 * expiry times the response carries.
 */
object TokenRefresher {
    /**
     * Held only to check and claim the in-flight slot, never across the network call; waiters
     * block on the latch instead.
     */
    val lock = Any()

    // Guarded by `lock`. Non-null while a refresh is running; concurrent callers wait on it.
    var inFlight: InFlight? = null

    // Performs the refresh call for a refresh token and a log tag.
    @Volatile
    var refresher: RefreshCall = RefreshCall(0)

    /**
     * Rotate synchronously and persist. Returns the new access token, or null on failure.
     */
    fun authenticate(
        staleToken: String,
        store: ReferenceHolder
    ): String? {
        var refreshToken = ""
        val running: InFlight?
        val myRefresh: InFlight?
        synchronized(lock) {
            // Already rotated since this request was signed (by the proactive path or another
            // in-flight attempt)? Reuse it — no second refresh.
            val current = (store.store as SessionManager2.Session).getAccessToken()
            // A stored token that differs from staleToken means someone already rotated, so it is
            // returned without another refresh. A null or equal token falls through.
            if (current != null && current != staleToken) {
                return current
            }

            // A rotation is already underway — wait for it instead of firing a second one.
            running = inFlight
            if (running != null) {
                myRefresh = null
            } else {
                // No stored tokens means there is nothing to refresh with, so this fails without
                // claiming the in-flight slot.
                val tokens = (store.store as SessionManager2.Session).tokens() ?: return null
                if (tokens.isRefreshExpired()) {
                    // The refresh token itself has expired: log out.
                    LogRedactor.logMessage(
                        "TokenAuthenticator refresh token EXPIRED (refreshExp=${tokens.refreshTokenExpiresAt}, now=${System.currentTimeMillis() / 1000L}) → clear() → LOGOUT"
                    )
                    (store.store as SessionManager2.Session).logout()
                    return null
                }
                // Claiming the slot under the lock makes this caller the only one to hit the
                // network. Later callers see it as running and wait.
                myRefresh = InFlight(0)
                inFlight = myRefresh
                refreshToken = tokens.refreshToken
            }
        }
        // Waiters read the result the owner published before counting down. A failed refresh gives
        // them null, and only the owner clears on failure.
        return if (running != null) {
            (running.state as CountDownLatch).await()
            (running.logger as RefreshResponse?)?.accessToken
        } else {
            performRefresh(
                myRefresh = myRefresh!!,
                holder = store,
                refreshToken = refreshToken,
                logTag = "TokenAuthenticator",
                clearOnFailure = true
            )?.accessToken
        }
    }

    /**
     * Proactive rotation. Rotates (and persists) when the access token has expired and the
     * refresh token has not; if a refresh is already in flight it waits for that one instead.
     */
    fun proactiveRefresh(store: ReferenceHolder) {
        // This unlocked peek skips the lock while the access token is still valid. The check
        // repeats under the lock because another thread may rotate in between.
        val peek = (store.store as SessionManager2.Session).tokens() ?: return
        if (!peek.isAccessExpired() || peek.isRefreshExpired()) return
        var refreshToken = ""
        val running: InFlight?
        val myRefresh: InFlight?
        synchronized(lock) {
            val tokens = (store.store as SessionManager2.Session).tokens() ?: return
            if (!tokens.isAccessExpired() || tokens.isRefreshExpired()) return
            running = inFlight
            if (running != null) {
                myRefresh = null
            } else {
                myRefresh = InFlight(0)
                inFlight = myRefresh
                refreshToken = tokens.refreshToken
            }
        }
        // The waiter ignores the result because the owner has already stored it.
        if (running != null) {
            (running.state as CountDownLatch).await()
            return
        }
        // clearOnFailure is false, so a failed proactive attempt leaves the stored tokens as they
        // were.
        performRefresh(
            myRefresh = myRefresh!!,
            holder = store,
            refreshToken = refreshToken,
            logTag = "AuthInterceptor proactive",
            clearOnFailure = false
        )
    }

    fun performRefresh(
        myRefresh: InFlight,
        holder: ReferenceHolder,
        refreshToken: String,
        logTag: String,
        clearOnFailure: Boolean
    ): RefreshResponse? {
        var rotated: RefreshResponse? = null
        try {
            rotated = try {
                // An exception from the refresher counts as "no new tokens", the same as a null
                // response.
                refresher.invoke(refreshToken, logTag) as RefreshResponse?
            } catch (e: Exception) {
                LogRedactor.logMessage("$logTag /auth/refresh threw ${e.javaClass.simpleName}: ${e.message}")
                null
            }

            if (rotated != null) {
                storeRotated(holder, rotated)
            } else if (clearOnFailure) {
                // No new tokens came back: clear the session.
                LogRedactor.logMessage("$logTag refresh produced no new tokens → clear() → LOGOUT")
                (holder.store as SessionManager2.Session).logout()
            }
            return rotated
        } finally {
            // Publish the result and release any waiters, also when storing failed.
            myRefresh.logger = rotated
            // The identity check clears only this refresh's own slot. The slot is freed before
            // countDown, so a caller arriving afterwards starts a fresh refresh.
            synchronized(lock) { if (inFlight === myRefresh) inFlight = null }
            (myRefresh.state as CountDownLatch).countDown()
        }
    }

    fun storeRotated(
        holder: ReferenceHolder,
        body: RefreshResponse
    ) {
        // A missing access expiry defaults to now + 900 seconds, e.g. now = 1000 gives 1900.
        val accessExp = body.accessTokenExpiresAt ?: (System.currentTimeMillis() / 1000L + 900)
        val newAccess = body.accessToken
        val newRefresh = body.refreshToken
        val newRefreshExp = body.refreshTokenExpiresAt
        val prefs = (holder.store as SessionManager2.Session).edit()
        prefs.putString("v2_access_token", newAccess)
        prefs.putLong("v2_access_expires_at", accessExp)
        // A null refresh token or expiry keeps the stored value, while the access token and its
        // expiry are always overwritten.
        if (newRefresh != null) {
            prefs.putString("v2_refresh_token", newRefresh)
        }
        if (newRefreshExp != null) {
            prefs.putLong("v2_refresh_expires_at", newRefreshExp)
        }
        prefs.apply()
        // Logs token lengths only, never token values.
        LogRedactor.logMessage(
            "token ROTATE (post-refresh) → access replaced(len=${newAccess.length}) accessExp=$accessExp refresh=${if (newRefresh != null) "ROTATED(len=${newRefresh.length})" else "(unchanged)"} refreshExp=${newRefreshExp ?: "(unchanged)"}"
        )
    }
}
