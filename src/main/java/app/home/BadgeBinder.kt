/*
 * Loads the badge on the IO dispatcher through BadgeLoader, then applies text, background and
 * color to the view back on the calling coroutine's context.
 */
package app.home

import android.content.Context
import android.view.View
import android.widget.TextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BadgeBinder(
    private val owner: HomeHeaderController,
    private val view: TextView,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val badge = withContext(Dispatchers.IO, BadgeLoader(context))
        // The fragment may detach during the load, so the view is left untouched in that case.
        if (!owner.fragment.isAdded) return
        if (badge == null) {
            // INVISIBLE keeps the badge's space in the layout, unlike GONE.
            view.visibility = View.INVISIBLE
            return
        }
        view.visibility = View.VISIBLE
        view.setText(badge.first)

        view.setBackgroundResource(badge.second)

        // The third value is a color resource, so it is resolved to a color int first.
        view.setTextColor(view.context.getColor(badge.third))
    }
}
