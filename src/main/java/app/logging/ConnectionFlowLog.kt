package app.logging

import app.tunnel.ConnectionUtils

/** The connection-flow log line of an event and its fields, as the tunnel's own lines write it. */
object ConnectionFlowLog {
    @JvmStatic
    fun event(name: String, vararg fields: Pair<String, Any?>): String =
        ConnectionUtils.formatFlowPairs(name, arrayOf(*fields))
}
