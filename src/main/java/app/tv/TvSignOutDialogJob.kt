/*
 * Reads the kill-switch setting on the IO dispatcher, then builds and shows the sign-out dialog on
 * the caller's context, choosing the body text by that setting.
 */
package app.tv

import android.content.Context
import androidx.fragment.app.Fragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sign-out confirmation with kill-switch warning; the setting is read off the main thread.
 */
internal suspend fun Fragment.TvSignOutDialogJob(context: Context) {
    val killSwitchOn = withContext(Dispatchers.IO) { loadKillSwitchEnabled(context) }
    // Returns without a dialog if the fragment was detached during the IO read.
    val ctx = this.context ?: return
    val builder = q8.b_2(ctx, 0)
    builder.d(R.string.tv_sign_out_title)
    val params = builder.a
    params.f = params.a.getText(if (killSwitchOn) R.string.tv_sign_out_body_kill_switch else R.string.tv_sign_out_body)
    val dialog = builder
        .b()
        .c(R.string.tv_sign_out, TvLogoutClickListener(0, this))
        .create()
    dialog.show()
    dialog.E.l?.requestFocus()
}
