/*
 * Builds the split-tunnel picker's app list. It reads every installed application except this app
 * and collects the packages that have a launcher activity. It then loads the apps in chunks in
 * parallel on the IO dispatcher and merges the results sorted by label, ignoring case.
 */
package de.blinkt.openvpn.activities

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun CoroutineScope.loadInstalledAppsCoroutine(activity: SplitTunnelAppsActivity): List<LoadedAppInfo> {
    val pm: PackageManager = activity.packageManager
    val selfPackage: String = activity.packageName
    val installed: List<ApplicationInfo> = pm.getInstalledApplications(0)
    val filtered: List<ApplicationInfo> = installed.filter { it.packageName != selfPackage }
    // If the launcher query throws, an empty set is used and loading continues.
    val launcherPackages: Set<String> = runCatching {
        pm.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)
            .mapNotNullTo(HashSet()) { it.activityInfo?.packageName }
    }.getOrDefault(emptySet())
    // Split the apps into at most 8 chunks that are loaded in parallel.
    val chunkSize: Int = ((filtered.size + 7) / 8).coerceAtLeast(1)
    // For 20 apps the size is (20+7)/8 = 3, which gives 7 chunks. With no apps it is clamped to 1,
    // because chunked() rejects a size of 0.
    val chunked: List<List<ApplicationInfo>> = filtered.chunked(chunkSize)
    val chunkResults: List<Deferred<List<LoadedAppInfo>>> = chunked.map { chunk ->
        async(Dispatchers.IO) { @Suppress("UNCHECKED_CAST") (AppListLoader(chunk, launcherPackages, pm, null).invokeSuspend(Unit) as List<LoadedAppInfo>) }
    }
    val flattened: List<LoadedAppInfo> = chunkResults.awaitAll().flatten()
    // awaitAll rethrows the first chunk failure, so no partial list is returned.
    return flattened.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.info.label })
}
