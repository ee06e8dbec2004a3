/*
 * Builds the map picture with getMapPicture, using config.a and the premium flag, in the caller's
 * coroutine context. It then switches to the main dispatcher and runs MapRenderCoroutine as a
 * suspend lambda on that scope. The bitmap, views, overlays, matrix and callbacks are passed
 * through to it.
 */
package map

import android.graphics.Matrix
import android.widget.ImageView
import de.blinkt.openvpn.feature.map.MapLabelsOverlay
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MapLabelsRenderCoroutine(
    private val config: androidx.emoji2.text.n_2,
    private val premium: Boolean,
    private val imageView: ImageView,
    private val labelsOverlay: MapLabelsOverlay,
    private val markersOverlay: MapServerMarkersOverlay,
    private val matrix: Matrix,
    private val onDone: RenderCallback,
    private val onStep: qi.a_2
) {
    suspend operator fun invoke() {
        val bitmap = getMapPicture(config.a, premium)
        // Rendering touches the ImageView and overlays, so it runs on Main; only the picture load
        // stays in the caller's context.
        withContext(Dispatchers.Main) {
            (MapRenderCoroutine(
                bitmap, config, imageView, labelsOverlay, markersOverlay, matrix, onDone, onStep, premium, null)
                as suspend CoroutineScope.() -> Unit)(this)
        }
    }
}
