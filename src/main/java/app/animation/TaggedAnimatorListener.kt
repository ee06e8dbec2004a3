/*
 * Forwards each update tick of a ValueAnimator to one target, choosing the handling by the integer
 * tag fixed at construction. Each branch casts target to the type its tag expects and pushes the
 * animator's current value into it, so a tag paired with the wrong target fails with
 * ClassCastException on the first update. Tags 0 to 8 each have their own branch, and every other
 * tag is treated as a drawer scrim fade.
 */
package app.animation

import android.animation.ValueAnimator
import androidx.drawerlayout.widget.DrawerLayout
import app.color.ColorMath
import app.easing.Easing
import app.fade.FadingDrawable
import app.graphics.AnimatedDrawable
import app.interpolation.Interpolators
import app.overlay.FadeOverlay
import app.toggle.AutoMode
import app.toggle.ToggleDrawable
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.google.android.material.internal.g_2
import de.blinkt.openvpn.fragments.speedtest.SpeedGaugeView
import de.blinkt.openvpn.ui.SweepBorderTextView

class TaggedAnimatorListener(val tag: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (tag) {
            0 -> {
                val d = target as AnimatedDrawable
                val value = animation.animatedValue as Float
                // The progress is assigned and the drawable invalidated only when the animated
                // value differs from the stored progress, so repeated identical frames cause no
                // redraw.
                if (d.progress != value) {
                    d.progress = value
                    d.invalidateSelf()
                }
            }
            1 -> {
                val resetIfRange = target as g_2
                val value = animation.animatedValue as Float
                resetIfRange.a(value)
            }
            2 -> {
                val topInset = target as AppBarLayout.Behavior
                val value = animation.animatedValue as Int
                topInset.z(-value)
            }
            3 -> {
                val tv = target as SweepBorderTextView
                SweepBorderTextView.updateSweep(tv, animation)
            }
            4 -> {
                val fraction = target as FadeOverlay
                val value = animation.animatedValue as Float
                // The 0..1 value is mapped to the 0..255 alpha range with truncation, e.g. 0.5
                // gives 127 (127.5 truncated), and the unscaled float is kept in alpha as well.
                fraction.draw.setAlpha((value * 255).toInt())
                fraction.alpha = value
            }
            5 -> {
                val d = target as FadingDrawable
                val alpha = animation.animatedValue as Float
                d.view.setAlpha(alpha)
            }
            6 -> {
                val td = target as ToggleDrawable
                // A null updateMode is treated as AUTOMATIC. Only ENABLED just invalidates; every
                // other mode pushes the current value of progressAnimator into rootLayer, and that
                // step is skipped when rootLayer is null.
                val mode = td.updateMode.takeIf { it != null } ?: AutoMode.AUTOMATIC
                if (mode == AutoMode.ENABLED) {
                    td.invalidateSelf()
                } else {
                    td.rootLayer?.updateProgress(td.progressAnimator.currentValue())
                }
            }
            7 -> {
                val v = target as SpeedGaugeView
                SpeedGaugeView.updateShownFraction(v, animation)
            }
            8 -> {
                val layout = target as ClippableRoundedCornerLayout
                val cornerRadius = animation.animatedValue as Float
                layout.a(layout.left, layout.top, layout.right, layout.bottom, cornerRadius)
            }
            else -> {
                // Every tag outside 0..8 lands here and expects a DrawerLayout. Unlike the
                // branches above, it reads animatedFraction rather than animatedValue, eases it
                // with Easing.DEFAULT and applies the result as the alpha of a fixed scrim color.
                val dl = target as DrawerLayout
                val fraction = animation.animatedFraction
                val interpolatedFraction = Interpolators.interpolate(Easing.DEFAULT, fraction, 0)
                val scrimColor = ColorMath.withAlpha(-1728053248, interpolatedFraction)
                dl.setScrimColor(scrimColor)
            }
        }
    }
}
