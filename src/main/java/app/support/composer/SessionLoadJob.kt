package app.support.composer

import collectors.ViewModelCollector
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel
import kotlinx.coroutines.CoroutineScope

/** Collects the repository's session store updates into the view model when the store is available. */
internal class SessionLoadJob(
    val model: SupportComposerViewModel,
    val draftText: String?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any failure reaching the store counts as no store. In that case nothing is collected and
        // the job ends at once.
        val sessionStore =
            runCatching { model.repository().coreApi.sessionStore }.getOrNull()
        if (sessionStore != null) {
            val flow = dj.f1_2.d(dj.t_2(sessionStore, draftText, 2))
            if (flow != null) {
                flow.collect(ViewModelCollector(5, model))
            }
        }
    }
}
