package ownership

/** Who owns the VPN network that the device shows: this app, another app, none, or not known. */
enum class OwnershipState { OURS, FOREIGN, NONE, UNKNOWN }
