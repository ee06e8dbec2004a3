package de.blinkt.openvpn.activities

/**
 * The sign-in screen opened on its sign-up tab.
 */
class SignupV2Activity : AuthHostActivity() {
    override fun getStartTab(): Int = 1
}
