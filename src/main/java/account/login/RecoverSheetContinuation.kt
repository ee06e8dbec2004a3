package account.login

import android.content.Context
import android.view.View
import de.blinkt.openvpn.auth2.ui.LoginFragment
import androidx.fragment.app.DialogFragment
import de.blinkt.openvpn.fragments.antivirus.SwitchedLambda
import de.blinkt.openvpn.ui.showWhenResumed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the saved login email off the main thread and shows the
 * recover-account sheet once the fragment is resumed.
 */
suspend fun recoverSheetContinuation(self: LoginFragment, view: View?, ctx: Context, emailHint: String?) {
    // The saved email is read on the IO dispatcher, and the fragment can change while this is
    // suspended.
    val savedEmail = withContext(Dispatchers.IO) { savedLoginEmail(ctx) }

    // Checked after the switch back, so the sheet is skipped when there is no view.
    if (self.isAdded && self.view != null) {
        showWhenResumed(
            self.viewLifecycleOwner,
            { self.childFragmentManager },
            "RecoverAccountSheet",
            { SwitchedLambda(savedEmail, emailHint.orEmpty())() as DialogFragment },
        )
    }
}
