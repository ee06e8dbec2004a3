/*
 * Loads account history off the main thread, then shows either the list or the empty view, hiding
 * the progress indicator in every case.
 */
package de.blinkt.openvpn.activities

import android.view.View
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AccountHistoryV2Activity.loadAccountHistory() {
    val response = withContext(Dispatchers.IO) { accountApiCall() }

    progress.visibility = View.GONE

    val list: List<Any> = if (response != null && response.isSuccessful) {
        (response.body() as List<Any>?) ?: emptyList()
    } else {
        emptyList()
    }

    if (list.isEmpty()) {
        empty.visibility = View.VISIBLE
        rv.visibility = View.GONE
        // A toast appears only for an HTTP error; a null response (the call threw) or an empty
        // successful body just shows the empty view.
        if (response != null && !response.isSuccessful) {
            VmpToast.show(this, "Could not load history.", VmpToastType.ERROR)
        }
    } else {
        rv.visibility = View.VISIBLE
        adapter.items.clear()
        adapter.items.addAll(list)
        adapter.notifyDataSetChanged()
    }
}
