package app.tv.home

import android.content.Context
import androidx.fragment.app.Fragment
import app.dialogs.FragmentClickListener
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.android.material.dialog.MaterialAlertDialogBuilder
/** Show the (kill-switch-aware) sign-out confirmation on TV. */
internal class TvSignOutDialogTask(
    private val fragment: Fragment,
    private val context: Context,
) {
    suspend fun run() {
        // Kill switch state is read on IO before the fragment is touched.
        val killSwitchOn = withContext(Dispatchers.IO) { LoadKillSwitchCoroutine(context).run() }
        // The fragment may detach during the read; then no dialog is shown.
        val ctx = fragment.context ?: return
        val builder = MaterialAlertDialogBuilder(ctx, 0)
        builder.d(R.string.tv_sign_out_title)
        val params = builder.a
        params.f = params.a.getText(if (killSwitchOn) R.string.tv_sign_out_body_kill_switch else R.string.tv_sign_out_body)
        val dialog = builder.b()
            .c(R.string.tv_sign_out, FragmentClickListener(1, fragment))
            .create()
        dialog.show()
        dialog.E.l?.requestFocus()
    }
}
