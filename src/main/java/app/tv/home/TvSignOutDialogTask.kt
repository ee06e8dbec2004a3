/*
 * Reads the kill-switch setting on the IO dispatcher, then builds the sign-out confirmation and
 * picks the body text by that setting. The positive button forwards to a FragmentClickListener
 * bound to the fragment.
 */
package app.tv.home

import android.content.Context
import androidx.fragment.app.Fragment
import app.dialogs.FragmentClickListener
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
/** Show the (kill-switch-aware) sign-out confirmation on TV. */
internal class TvSignOutDialogTask(
    private val fragment: Fragment,
    private val context: Context,
) {
    suspend fun run() {
        val killSwitchOn = withContext(Dispatchers.IO, LoadKillSwitchCoroutine(context, null) as suspend CoroutineScope.() -> Boolean)
        // The fragment may have detached during the read, and then no dialog is shown.
        val ctx = fragment.context ?: return
        val builder = MaterialAlertDialogBuilder(ctx, 0)
        builder.setTitle(R.string.tv_sign_out_title)
        builder.setMessage(ctx.getText(if (killSwitchOn) R.string.tv_sign_out_body_kill_switch else R.string.tv_sign_out_body))
        val dialog = builder.setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.tv_sign_out, FragmentClickListener(1, fragment))
            .create()
        dialog.show()
        // Buttons exist only after show(); focus starts on cancel, so a plain select press does
        // not sign out.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.requestFocus()
    }
}
