package app.update

import android.content.Context

/**
 * Проверяет обновление и публикует результат в [UpdateInstaller.installState].
 */
class AppStartupJob(
    val context: Context?,
    val updateChecker: AppRelease
) {
    suspend fun run() {
        // This throws NullPointerException when context is null.
        UpdateInstaller.installState.value = UpdateInstaller.checkForUpdate(context!!, updateChecker)
    }
}
