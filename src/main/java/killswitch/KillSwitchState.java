package killswitch;

/**
 * The kill switch's states: IDLE (no VPN to guard), ARMED (a VPN is up and guarded) and KS_LOCKED
 * (the VPN dropped and the lockdown tun holds the traffic).
 */
public enum KillSwitchState {
    IDLE,
    ARMED,
    KS_LOCKED
}
