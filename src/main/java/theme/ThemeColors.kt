/*
 * Colours taken from the current theme, with a resource colour where the theme lacks the
 * attribute.
 */
package theme

import android.content.Context
import android.util.TypedValue
import io.securevpn.android.R

object ThemeColors {

    @JvmStatic
    fun resolveColor(context: Context, attr: Int, fallback: Int): Int {
        val tv = TypedValue()
        if (!context.theme.resolveAttribute(attr, tv, true)) return context.getColor(fallback)
        return if (tv.resourceId != 0) context.getColor(tv.resourceId) else tv.data
    }

    /** The colour laid over surfaces: the theme's on-surface colour. */
    @JvmStatic
    fun overlayColor(context: Context): Int =
        resolveColor(context, com.google.android.material.R.attr.colorOnSurface, R.color.toast_text_primary)

    /** The brand colour of the chosen theme preset. */
    @JvmStatic
    fun accentColor(context: Context): Int = resolveColor(context, R.attr.themePrimaryBrand, R.color.accent_blue)
}
