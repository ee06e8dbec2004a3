/*
 * Initialises the API client, runs the paywall check on the caller's dispatcher, then refreshes
 * the home screen on the main dispatcher with the result.
 */
package de.blinkt.openvpn.activities

import api.ApiClientHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import paywall.PaywallChecker

suspend fun MainActivity.mainStartupCoroutine() {
    ApiClientHolder.initialize(applicationContext)
    val paywallPassed: Boolean = PaywallChecker.check(this)
    withContext(Dispatchers.Main) { homeFragmentRefreshCoroutine(this@mainStartupCoroutine, paywallPassed) }
}
