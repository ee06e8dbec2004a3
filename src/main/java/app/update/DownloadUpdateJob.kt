/*
 * Downloads the release and publishes whatever state download returns, whether success or failure.
 */
package app.update

internal suspend fun DownloadUpdateJob(
    context: android.content.Context,
    release: AppRelease,
) {
    val result = UpdateInstaller.download(context, release)
    UpdateInstaller.updateState.value = result
}
