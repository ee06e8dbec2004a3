/*
 * A per-frame animator listener that pans the map. For each animator value it interpolates a
 * translation from (fromX, fromY) to (toX, toY) and rebuilds the target's imageMatrix at the fixed
 * scale. It clamps the result, then applies that one matrix to the map image and both overlays so
 * they stay aligned. Modes 0 and 1 drive a HomeFragment and run the same steps. Every other mode
 * drives a HomeMapController.
 */
package app.home

import android.animation.ValueAnimator
import de.blinkt.openvpn.feature.home.HomeFragment
import map.HomeMapController

class MapTransformAnimatorListener private constructor(
    private val target: Any,
    private val scale: Float,
    private val fromX: Float,
    private val toX: Float,
    private val fromY: Float,
    private val toY: Float,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * The caller chooses mode; for the fragment it should be 0 or 1, since any other value casts
     * the target to HomeMapController.
     */
    constructor(
        fromX: Float,
        toX: Float,
        fromY: Float,
        toY: Float,
        fragment: HomeFragment,
        scale: Float,
        mode: Int,
    ) : this(fragment as Any, scale, fromX, toX, fromY, toY, mode)

    /**
     * Fixes mode at 2, which sends every update to the controller branch.
     */
    constructor(
        controller: HomeMapController,
        scale: Float,
        fromX: Float,
        toX: Float,
        fromY: Float,
        toY: Float,
    ) : this(controller as Any, scale, fromX, toX, fromY, toY, mode = 2)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val fragment = target as HomeFragment
                // animatedValue must be a Float, as from ValueAnimator.ofFloat. With fromX 0, toX
                // 100 and progress 0.5, translateX is 50.
                val progress = animation.animatedValue as Float
                val translateX = fromX + (toX - fromX) * progress
                val translateY = fromY + (toY - fromY) * progress

                // Reset, then scale, then postTranslate, so the translation is applied after
                // scaling and is not multiplied by scale.
                fragment.imageMatrix.reset()
                fragment.imageMatrix.setScale(scale, scale)
                fragment.imageMatrix.postTranslate(translateX, translateY)

                // Clamping runs after the translation and before the matrix is handed to the
                // views, so every view receives the clamped matrix.
                fragment.clampTranslation()
                fragment.imageView.setImageMatrix(fragment.imageMatrix)
                fragment.labelsOverlay.setImageMatrix(fragment.imageMatrix)
                fragment.serverMarkersOverlay.setImageMatrix(fragment.imageMatrix)
            }
            1 -> {
                val fragment = target as HomeFragment

                val progress = animation.animatedValue as Float
                val translateX = fromX + (toX - fromX) * progress
                val translateY = fromY + (toY - fromY) * progress

                fragment.imageMatrix.reset()
                fragment.imageMatrix.setScale(scale, scale)
                fragment.imageMatrix.postTranslate(translateX, translateY)

                fragment.clampTranslation()
                fragment.imageView.setImageMatrix(fragment.imageMatrix)
                fragment.labelsOverlay.setImageMatrix(fragment.imageMatrix)
                fragment.serverMarkersOverlay.setImageMatrix(fragment.imageMatrix)
            }
            else -> {
                val controller = target as HomeMapController
                val progress = animation.animatedValue as Float

                // Same reset, scale, translate and clamp order as the fragment branches, applied
                // to the controller's matrix and views.
                controller.imageMatrix.reset()
                controller.imageMatrix.setScale(scale, scale)

                val translateX = fromX + (toX - fromX) * progress
                val translateY = fromY + (toY - fromY) * progress
                controller.imageMatrix.postTranslate(translateX, translateY)
                controller.clampTranslation()

                controller.mapImage.setImageMatrix(controller.imageMatrix)
                controller.labelsOverlay.setImageMatrix(controller.imageMatrix)
                controller.markersOverlay.setImageMatrix(controller.imageMatrix)
            }
        }
    }
}
