// HomeClickListener's lines that wait on classes still left out of the build (the VPN part's
// server-list fragment, which nothing in the build adds, so its lookup would find none;
// app.auth.AuthUtils), moved here unchanged with the imports that only they use. This file is on
// left-out.txt; each piece goes back into HomeClickListener's when, in its place, when its classes come in.
package app.home

import app.auth.AuthUtils
import de.blinkt.openvpn.activities.OtpVerifyV2Activity
import android.util.Log
import de.blinkt.openvpn.vpnservice.ui.VpnServerListFragment

// before `7 ->` (HomeActionLambda's kind 5, the quick connect, fetches through a server-list callback of
// another version: see HomeActionLambdaPending.java; the button keeps HomeFragment.quickConnectTapped)
            6 -> if (fragment.isReadyForAction()) {
                // Logged only when the fragment is ready, so ignored taps are not counted.
                Analytics.logEvent("quick_connect_tapped", null)
                fragment.runWhenReady(HomeActionLambda(fragment, 5))
            }
// kind 7's last else branch, before `fragment.layoutConnected.visibility = View.GONE`
                        val serverFragment = fragment.m().C("VpnServerListFragment") as? VpnServerListFragment
                        serverFragment?.e0(fragment.Y())
// kind 8's last else branch, in place of its fallback log line
                        val serverFragment = fragment.m().C("VpnServerListFragment") as? VpnServerListFragment
                        if (serverFragment != null) {
                            serverFragment.e0(fragment.Y())
                            Log.i("HomeFragment", "Connection cancelled via VpnServerListFragment")
                        } else {
                            Log.i("HomeFragment", "Connection cancelled via fallback method")
                        }
// after `17 ->`'s branch
            else -> {
                // If n() is null the tap does nothing.
                val ctx = fragment.n() ?: return
                val email = AuthUtils.getPendingEmail(ctx)
                // With no pending email the verification screen is not opened;
                // handleMissingPendingEmail handles that case.
                if (email == null) {
                    fragment.handleMissingPendingEmail()
                } else {
                    fragment.c0(
                        Intent(fragment.W(), OtpVerifyV2Activity::class.java)
                            .putExtra("extra_email", email)
                    )
                }
            }
