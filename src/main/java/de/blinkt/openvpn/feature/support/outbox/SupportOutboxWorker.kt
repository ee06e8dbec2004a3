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
}
