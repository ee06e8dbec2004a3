/*
 * Runs one delivery attempt as a background WorkManager job: it builds the payload from the
 * configured task and hands it to the sender obtained from the configured runner. The sender's
 * outcome becomes the job's success or retry.
 */
package de.blinkt.openvpn.feature.support.outbox

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import outbox.OutboxConfig
import outbox.SendOutcome

/**
 * Sends the injected [OutboxConfig.task] through the shared sender from [OutboxConfig].
 * Retries when no task is configured.
 */
class SupportOutboxWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val task = OutboxConfig.task ?: return Result.retry()
        val sender = OutboxConfig.runner.components(applicationContext).sender
        // The task is invoked on every attempt, so a retried run builds its payload again rather
        // than reusing an earlier one.
        return when (sender.send(task())) {
            SendOutcome.Success -> Result.success()
            SendOutcome.Retry -> Result.retry()
        }
    }

    companion object {
        /** Enqueues the worker under the unique name "support-outbox" (the outbox's flush). */
        @JvmStatic
        fun enqueueSupportOutbox(workManager: WorkManager) {
            // KEEP drops the new request while work under this name is still pending or running.
            // The worker waits for a connected network and backs off exponentially from 30 seconds
            // when it asks to retry.
            workManager.enqueueUniqueWork(
                "support-outbox",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(SupportOutboxWorker::class.java)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.SECONDS)
                    .build(),
            )
        }
    }
}
