/*
 * The members and kinds of app.tasks.TaskRunnable (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into TaskRunnable when what it uses comes in.
 */
package app.tasks

import android.media.AudioTrack
import android.os.Handler
import android.os.Trace
import androidx.lifecycle.lifecycleScope
import account2.DeletedAccountInfo
import app.shared.Analytics
import app.audio.ReferenceHolder
import app.auth.ui.RestoreAccountCoroutine
import app.futures.ResultCompleter
import app.dispatch.TaskRunner
import app.runtime.RuntimeHelpers
import app.support2.AppUtils
import app.sync.CopyUrisCoroutine
import app.tracing.TraceState
import app.work.FailedOperationState
import app.work.WorkOperation
import de.blinkt.openvpn.ui.VmpDialog
import de.blinkt.openvpn.ui.VmpToast
import io.securevpn.android.R
import kotlinx.coroutines.launch
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

/**
 * Holds the cases of TaskRunnable's run, chosen by the kind value; each case casts the five
 * untyped fields to the types it reads, so a caller has to fill first through fifth in the order
 * that case expects, or a ClassCastException is thrown.
 */
final class TaskRunnablePending {

    // cases of: class TaskRunnable( val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val fifth: Any?, val mode: Int, ) : Runnable
    class TaskRunnable( val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val fifth: Any?, val mode: Int, ) : Runnable {
        when (kind) {
            // Kind 0 releases the audio track, and because the rest sits in finally, the signal
            // and the count decrement still happen if flush or release throws.
            0 -> {
                val audioTrack = first as AudioTrack
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // A null second skips the post, and nothing is posted once the handler's
                    // looper thread is no longer alive.
                    val conditionVariable = second as ReferenceHolder?
                    if (conditionVariable != null) {
                        val handler = third as Handler
                        val listener = fourth as BatchFetcher?
                        val thread = handler.looper.thread
                        if (thread.isAlive) {
                            handler.post(TaskRunner(conditionVariable, 20, listener))
                        }
                    }
                    val countedRef = fifth as CopyUrisCoroutine
                    countedRef.signal()
                    // activeCount is read and written under CopyToCacheCoroutine.lock, so each
                    // concurrent release takes exactly one off; the release that brings it to 0
                    // shuts the shared executor down and leaves it null, e.g. two active gives 1
                    // and then 0 on the second call.
                    synchronized(CopyToCacheCoroutine.lock) {
                        val count = CopyToCacheCoroutine.activeCount - 1
                        CopyToCacheCoroutine.activeCount = count
                        if (count == 0) {
                            CopyToCacheCoroutine.executor!!.shutdown()
                            CopyToCacheCoroutine.executor = null
                        }
                    }
                }
            }
            1 -> {
                val method = first as String
                val response = second as DeletedAccountInfo
                val activity = third as FragmentActivity
                val completion = fourth as (String?) -> Unit
                val emailHint = fifth as String?
                val firebase = Analytics.firebase
                firebase.log("account_restore_started") { param("method", method) }
                val token = response.restoreToken
                // Three paths follow the logged start: with a restore token, a non-cancelable
                // loading dialog and a restore coroutine; without one but with an e-mail hint, the
                // restore-account screen; with neither, an error toast.
                if (token != null) {
                    val loadingDialog = VmpDialog.with(activity)
                        .loading()
                        .title(R.string.account_restore_restoring_title)
                        .message(R.string.account_restore_restoring_body)
                        .cancelable(false)
                        .show()
                    // Launching in lifecycleScope cancels the restore coroutine if the activity is
                    // destroyed first.
                    activity.lifecycleScope.launch(
                        block = RestoreAccountCoroutine(activity, token, method, loadingDialog, completion),
                    )
                } else if (emailHint != null) {
                    activity.startActivity(
                        AppUtils.createRestoreAccountIntent(activity, emailHint, true),
                    )
                } else {
                    // The response's own message is shown when present, else the generic
                    // delete-error string.
                    val errorMessage = response.message
                        ?: activity.getString(R.string.account_delete_error_generic)
                    VmpToast.show(activity, errorMessage, isError = true)
                }
            }
            else -> {
                // The cast of first only checks its type, so a wrong type throws before the action
                // runs.
                first as WorkOperation
                val recordKey = second as String
                val action = third as () -> Any?
                val ld = fourth as MutableLiveData<Any?>
                val handler = fifth as ResultCompleter
                // Tracing is read once, so beginSection and endSection stay paired even if tracing
                // is switched while the action runs; the outer finally ends the section on both
                // the success and the failure path.
                val tracing = TraceState.isEnabled()
                try {
                    if (tracing) Trace.beginSection(RuntimeHelpers.truncateLabel(recordKey))
                    // Any Throwable from the action or from publishing success is caught here, and
                    // the live data then gets a FailedOperationState while the completer fails
                    // with the same Throwable.
                    try {
                        action.invoke()
                        val success = WorkOperation.SUCCESS
                        ld.g(success)
                        handler.complete(success)
                    } catch (th: Throwable) {
                        ld.g(FailedOperationState(th))
                        handler.fail(th)
                    }
                } finally {
                    if (tracing) {
                        Trace.endSection()
                    }
                }
            }
        }
    }

}
