package de.blinkt.openvpn.fragments

import android.app.Dialog
import android.view.View

/**
 * A dialog button that closes its dialog (the clear-all question's Cancel); kind is the caller's
 * number for the button, which closing does not depend on.
 */
class DialogActionListener(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = dialog.dismiss()
}
