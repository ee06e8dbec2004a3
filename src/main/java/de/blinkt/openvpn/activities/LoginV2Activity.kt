package de.blinkt.openvpn.activities

/**
 * The sign-in screen opened on its login tab.
 */
class LoginV2Activity : AuthHostActivity() {
    override fun getStartTab(): Int = 0
}
