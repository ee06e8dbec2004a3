package session

/**
 * Hands the session store to the token rotation (TokenRefresher) that reads and rewrites its tokens.
 */
class ReferenceHolder(@JvmField val store: Any)
