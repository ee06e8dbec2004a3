/*
 * Logs why unfinished work could not be checked, waits, then returns true.
 */
package app.dispatch

import app.worker.Logger
import app.support2.AppUtils

class UnfinishedWorkCheckCoroutine(private val failure: Throwable, private val attempts: Long) {

    suspend fun run(): Boolean {
        Logger.instance().log(BlockEntry.tag, "Cannot check for unfinished work", failure)
        // The wait grows linearly with attempts: 3 attempts gives 90000, capped at
        // BlockEntry.maxDelayMs.
        val attempt = Math.min(attempts * 30000, BlockEntry.maxDelayMs)
        AppUtils.delay(attempt)
        return true
    }
}
