package de.blinkt.openvpn.fragments

import android.text.Editable
import android.text.TextWatcher
import io.securevpn.android.R

/** The delete screen's text watchers: kind 0 the password field, kind 1 the own-reason field. */
class DeleteAccountTextWatcher(private val fragment: DeleteAccountFragment, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (kind == 0) {
            // A new password clears the last error and may enable the delete button.
            fragment.clearErrors()
            fragment.updateDeleteButton()
        } else {
            fragment.reasonCount?.text =
                fragment.getString(R.string.account_delete_char_count, s?.length ?: 0, 200)
        }
    }
}
