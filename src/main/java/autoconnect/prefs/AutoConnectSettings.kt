package autoconnect.prefs

/** What the auto-connect screen shows: the switch, the network type and the saved server's label. */
data class AutoConnectSettings(
    val enabled: Boolean,
    val networkType: String,
    val selectedServer: String?,
    val selectedFlagUrl: String?,
)
