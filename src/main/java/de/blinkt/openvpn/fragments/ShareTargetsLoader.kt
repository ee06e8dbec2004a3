package de.blinkt.openvpn.fragments

import android.content.Context
import android.content.Intent
import android.view.View
import app.shared.Analytics
import app.shared.ShareTarget
import app.shared.ShareTargets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * AppShareSheet's launch: the apps that take the share intent, read off the main thread, fill the
 * sheet's grid (the empty text shows when there are none). A pick starts the intent in that app,
 * logs "share" with the app's channel (ShareTargets; "other" for an app not listed there) and
 * closes the sheet.
 */
class ShareTargetsLoader(private val sheet: AppShareSheet, private val context: Context, private val intent: Intent) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val targets = withContext(Dispatchers.IO) {
            val pm = context.packageManager
            pm.queryIntentActivities(intent, 0)
                .filter { it.activityInfo.packageName != context.packageName }
                .map { ShareTarget(it.loadLabel(pm).toString(), it.loadIcon(pm), it.activityInfo.packageName, it.activityInfo.name) }
        }
        val binding = sheet.binding ?: return
        binding.emptyText.visibility = if (targets.isEmpty()) View.VISIBLE else View.GONE
        binding.targetsList.adapter = ShareTargetAdapter(targets) { target: Any? -> pick(target as ShareTarget) }
    }

    private fun pick(target: ShareTarget) {
        val channel = (ShareTargets.targets as Map<*, *>)[target.packageName] as String? ?: "other"
        Analytics.logEvent("share", sheet.buildQueryParams(channel))
        sheet.startActivity(Intent(intent).setClassName(target.packageName, target.className))
        sheet.dismiss()
    }
}
