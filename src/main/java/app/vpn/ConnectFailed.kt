package app.vpn

/** What a connect call reports when no session came up, with the reason it gives. */
data class ConnectFailed(val reason: String)
