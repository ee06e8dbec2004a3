package de.blinkt.openvpn.fragments

import android.content.Intent
import android.view.View
import de.blinkt.openvpn.activities.ForgotPasswordV2Activity

/**
 * The delete screen's buttons, by kind: 0 back and 3 keep the account (leave the screen), 1 the
 * forgotten-password screen, 2 "I have a password" opens the password section, 6 mails a link to
 * set a password, 7 switches an account of unknown sign-in to the Google mode, 4 asks to confirm
 * the deletion (with the password, or none in the Google mode). Kind 5 (manage subscription)
 * does nothing yet: no file names the store page.
 */
class DeleteAccountClickListener(private val fragment: DeleteAccountFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0, 3 -> fragment.leave()
            1 -> fragment.startActivity(Intent(fragment.requireContext(), ForgotPasswordV2Activity::class.java))
            2 -> {
                fragment.passwordGateOpen = true
                fragment.updateSectionVisibility()
            }
            4 -> fragment.showConfirmDialog(
                if (fragment.googleMode) null else fragment.passwordInput?.text?.toString(),
                fragment.getSelectedReason(),
            )
            6 -> fragment.sendPasswordLink()
            7 -> {
                fragment.googleMode = true
                fragment.updateSectionVisibility()
            }
        }
    }
}
