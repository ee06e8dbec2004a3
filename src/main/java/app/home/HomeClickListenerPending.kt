// HomeClickListener's lines that wait on classes still left out of the build (app.auth.AuthUtils),
// moved here unchanged with the imports that only they use. This file is on left-out.txt; each piece goes back into HomeClickListener's when, in its place, when its classes come in.
package app.home

import app.auth.AuthUtils
import de.blinkt.openvpn.activities.OtpVerifyV2Activity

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
