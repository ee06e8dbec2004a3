/*
 * Redraws map markers on each ValueAnimator frame, in one of two modes fixed at construction. Mode
 * 0 stores the pulse phase on the overlay. It then invalidates only a screen rectangle covering
 * the pulse rings of the connected or selected markers, and falls back to a full invalidate. Any
 * other mode moves each transition marker from its start toward its end by the animated fraction
 * and redraws the whole overlay.
 */
package map

import android.animation.ValueAnimator
import android.graphics.Matrix
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay
import kotlin.math.abs
import kotlin.collections.firstOrNull

class MarkerAnimationListener(
    private val overlay: MapServerMarkersOverlay,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // Pulse animation handler
                val phase = animation.animatedValue as Float
                overlay.pulsePhase = phase
                val invalidateRect = overlay.tempRect
                // Without a laid-out size the bounds cannot be computed, so the whole view is
                // invalidated.
                if (overlay.viewWidth <= 0 || overlay.viewHeight <= 0) {
                    overlay.invalidate()
                    return
                }
                val cMatrix = overlay.matrixValues
                overlay.imageMatrix.getValues(cMatrix)
                // Scale is the mean of the absolute X and Y scale terms, floored at 0.001.
                var scale = (abs(cMatrix[Matrix.MSCALE_X]) + abs(cMatrix[Matrix.MSCALE_Y])) / 2f
                if (scale < 0.001f) scale = 0.001f
                val tx = cMatrix[Matrix.MTRANS_X]
                val ty = cMatrix[Matrix.MTRANS_Y]
                val maxEffect = 8f * overlay.density
                val ringPadding = 4f * overlay.density
                // This is the radius reserved around each marker centre. With density 2 it is 16 +
                // 8 × 9 = 88 px.
                val maxR = maxEffect + ringPadding * 9f
                var minLeft = Float.MAX_VALUE
                var minTop = Float.MAX_VALUE
                var maxRight = -Float.MAX_VALUE
                var maxBottom = -Float.MAX_VALUE
                var found = false
                for (marker in overlay.markers) {
                    // Markers without servers are skipped, and only the first server's id is
                    // compared.
                    val serverId = marker.servers.firstOrNull()?.id
                        ?: continue
                    if (serverId == overlay.connectedServerId || serverId == overlay.selectedServerId) {
                        found = true
                        // Marker centres are mapped from image to view pixels using scale and
                        // translation only, so skew and rotation terms are ignored.
                        val sx = marker.centerX * scale + tx
                        val sy = marker.centerY * scale + ty
                        val l = sx - maxR
                        if (l < minLeft) minLeft = l
                        val t = sy - maxR
                        if (t < minTop) minTop = t
                        val r = sx + maxR
                        if (r > maxRight) maxRight = r
                        val b = sy + maxR
                        if (b > maxBottom) maxBottom = b
                    }
                }
                if (found) {
                    // floor and ceil round the rectangle outward, so pixels that are only partly
                    // covered are still redrawn.
                    invalidateRect.set(
                        kotlin.math.floor(minLeft).toInt(),
                        kotlin.math.floor(minTop).toInt(),
                        kotlin.math.ceil(maxRight).toInt(),
                        kotlin.math.ceil(maxBottom).toInt()
                    )
                    overlay.invalidate(invalidateRect)
                } else {
                    overlay.invalidate()
                }
            }
            else -> {
                val progress = animation.animatedValue as Float
                for (marker in overlay.transitionMarkers) {
                    // This is linear interpolation: at progress 0.5, a marker moving from x 100 to
                    // x 300 sits at 200.
                    marker.currentX =
                        marker.startX + (marker.endX - marker.startX) * progress
                    marker.currentY =
                        marker.startY + (marker.endY - marker.startY) * progress
                }
                overlay.invalidate()
            }
        }
    }
}
