/*
 * Routes a family-status result. Success stores and renders it, a 401 sends the user to login, and
 * other failures show an error.
 */
package de.blinkt.openvpn.family

import android.view.View

internal fun FamilyActivity.applyStatusResult(res: FamilyResult<FamilyStatus>) {
    progress.visibility = View.GONE
    when (res) {
        is FamilyResult.Success -> { currentStatus = res.value; renderStatus(res.value) }
        is FamilyResult.HttpError   -> if (res.code == 401) requireLogin() else showError(res.errorOrNull())
        is FamilyResult.NetworkError -> showError(res.errorOrNull())
    }
}
