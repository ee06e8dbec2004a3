/*
 * Guards DialogFragment display against a FragmentManager whose state is saved, that is destroyed,
 * or that already holds a fragment under the tag. showSafely checks once and logs a dropped show.
 * showWhenResumed shows at once, or waits for the owner to resume when only the manager's state
 * blocks it.
 */
package de.blinkt.openvpn.ui

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.shared.Diagnostics
import kotlinx.coroutines.launch

object DialogLog { fun logMessage(msg: String) = Diagnostics.logMessage(msg) }

fun FragmentManager.canShowDialog(tag: String): Boolean =
    !isStateSaved && !isDestroyed && findFragmentByTag(tag) == null

fun DialogFragment.showSafely(fm: FragmentManager, tag: String): Boolean {
    if (!fm.canShowDialog(tag)) {
        Diagnostics.logMessage(
            "show dropped: tag=$tag stateSaved=${fm.isStateSaved} " +
                "destroyed=${fm.isDestroyed}",
        )
        return false
    }
    show(fm, tag)
    return true
}

/**
 * Shows a dialog right away when possible, otherwise once the owner reaches at least RESUMED.
 * Pass create as a lambda so the dialog instance is only created if needed.
 */
fun showWhenResumed(
    owner: LifecycleOwner,
    fm: () -> FragmentManager,
    tag: String,
    create: () -> DialogFragment,
) {
    val fragmentManager = fm()
    if (fragmentManager.canShowDialog(tag)) {
        create().show(fragmentManager, tag)
        return
    }
    // A dialog already under this tag counts as shown, so nothing is deferred and no duplicate is
    // queued.
    if (fragmentManager.findFragmentByTag(tag) != null) return
    Diagnostics.logMessage("show deferred until resumed: tag=$tag")
    owner.lifecycleScope.launch {
        owner.withResumed {
            // fm is called again and the check is repeated, since the state and tag may have
            // changed while waiting; if the check still fails, the show is skipped without a log.
            val fmNow = fm()
            if (fmNow.canShowDialog(tag)) {
                create().show(fmNow, tag)
                Diagnostics.logMessage("deferred show delivered: tag=$tag")
            }
        }
    }
}
