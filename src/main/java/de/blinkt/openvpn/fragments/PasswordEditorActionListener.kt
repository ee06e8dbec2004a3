/*
 * Handles only the done key: it hides the soft keyboard for the field's window and clears the
 * focus.
 */
package de.blinkt.openvpn.fragments

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

/** The password field's done key hides the keyboard and leaves the field. */
class PasswordEditorActionListener : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Other actions return false, so the field's default handling runs.
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(v.windowToken, 0)
        v.clearFocus()
        // Returning true marks the action as consumed.
        return true
    }
}
