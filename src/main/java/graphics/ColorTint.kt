package graphics

import androidx.core.graphics.ColorUtils

/** Colour helpers of the screens. */
object ColorTint {
    /** The colour with its alpha set to [alpha] (0-255). */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Int): Int = ColorUtils.setAlphaComponent(color, alpha)
}
