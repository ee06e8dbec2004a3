package vpn

/** The VPN's status as the TV home reads it, in the order that ConnectionUtils.mapStateToStatus switches on. */
enum class VpnStatus { CONNECTED, CONNECTING, VERIFYING, RECONNECTING, DISCONNECTED, FAILED, PAUSED }
