/*
 * Suspends for delayMillis by handing the wait to AppUtils.delay.
 */
package app.vpn

import app.support2.AppUtils

suspend fun awaitDelay(delayMillis: Long) = AppUtils.delay(delayMillis)
