/*
 * One function object runs one of eight MainActivity actions, and caseIndex picks which. Case 0
 * builds and shows the What's New bottom sheet. Cases 1 and 5 return a Boolean. The other cases
 * return Unit after they change activity state, ask for a permission or switch tabs. Case 0 shares
 * CheckPromptBlock with WhatsNewCheckJob, and it reports the open sheet to PopupGate so later
 * popups wait for it.
 */
package app.update

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.shared.Analytics as AnalyticsLogger
import launch.LaunchTracker
import app.ui.PopupCloseCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.blinkt.openvpn.activities.MainActionRunnable
import de.blinkt.openvpn.activities.MainActivity
import de.blinkt.openvpn.ui.PopupGate
import de.blinkt.openvpn.ui.SwipeNavHost
import io.securevpn.android.R
import app.update.DialogButtonListener as WhatsNewButtonListener
import app.update.DialogShowListener as WhatsNewShowListener

// Действия MainActivity, выбираемые по [caseIndex].
class WhatsNewLaunchAction(
    val activity: MainActivity,
    val caseIndex: Int
) : () -> Any {

    /**
     * The result type depends on the branch, so callers must know which caseIndex they built the
     * action with.
     */
    override fun invoke(): Any = when (caseIndex) {
        0 -> run splashExit@{
            // The action may run some time after it was queued, so it shows nothing once the
            // activity is finishing, destroyed or no longer resumed.
            if (activity.isFinishing || activity.isDestroyed || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@splashExit Unit
            if (CheckPromptBlock.claimed) return@splashExit Unit
            // The flag is set before any view work, so a second queued run returns early at the
            // line above.
            CheckPromptBlock.claimed = true
            // The version code is stored in the private prefs file and sent to analytics before
            // the sheet is built, so the notice counts as seen even if a later step throws.
            activity.applicationContext.getSharedPreferences("app_update_notifier_prefs", 0).edit().putInt("last_seen_whats_new_code", 3).apply()
            AnalyticsLogger.logEvent("whats_new_shown", mapOf("version_code" to "3"))
            val resources = activity.resources
            
            val dialog = BottomSheetDialog(activity)
            val view = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_whats_new, null as ViewGroup?) as LinearLayout
            
            val whatsNewTitleFormat = activity.getString(R.string.whats_new_title, "Secure\u00a0VPN\u00a0" + "1.0.1")
            // The title is searched for the same string that was formatted into it, so the colour
            // span covers exactly the product name and version.
            val boldIndex = whatsNewTitleFormat.indexOf("Secure\u00a0VPN\u00a0" + "1.0.1")
            val titleView = view.findViewById<TextView>(R.id.whatsNewTitle)
            val spannableTitle = SpannableString(whatsNewTitleFormat)
            // If the translated title does not contain the name, indexOf returns -1 and the title
            // stays uncoloured. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
            if (boldIndex >= 0) {
                spannableTitle.setSpan(
                    ForegroundColorSpan(activity.getColor(R.color.brand_bright_blue)),
                    boldIndex,
                    boldIndex + ("Secure\u00a0VPN\u00a0" + "1.0.1").length,
                    33
                )
            }
            titleView.text = spannableTitle

            val taglineView = view.findViewById<TextView>(R.id.whatsNewTagline)
            taglineView.text = activity.getString(R.string.whats_new_tagline)
            // A blank tagline gets GONE (8), so it takes up no space. Otherwise it gets VISIBLE
            // (0).
            taglineView.visibility = if (!taglineView.text.isNullOrBlank()) 0 else 8

            val context = dialog.context
            val notesContainer = view.findViewById<View>(R.id.whatsNewNotes) as LinearLayout
            val titles = context.resources.getStringArray(R.array.whats_new_items)
            val bodies = context.resources.getStringArray(R.array.whats_new_item_bodies)
            val icons = context.resources.obtainTypedArray(R.array.whats_new_item_icons)
            try {
                val inflater = LayoutInflater.from(context)
                var index = 0
                // One note row is made per title. Bodies and icons are matched by position, so
                // extra bodies or icons beyond the titles are ignored.
                for (title in titles) {
                    val noteView = inflater.inflate(R.layout.item_whats_new_note, notesContainer, false)
                    noteView.findViewById<TextView>(R.id.whatsNewNoteTitle).text = title
                    // If a title has no matching body, the body is empty and its view is hidden
                    // below.
                    val body = bodies.getOrNull(index) ?: ""
                    val bodyView = noteView.findViewById<TextView>(R.id.whatsNewNoteBody)
                    bodyView.text = body
                    bodyView.visibility = if (body.isBlank()) 8 else 0
                    // If there are fewer icons than titles, or the entry is not a resource, the
                    // sparkle drawable is used.
                    val icon = if (index < icons.length()) icons.getResourceId(index, R.drawable.ic_sparkle) else R.drawable.ic_sparkle
                    noteView.findViewById<ImageView>(R.id.whatsNewNoteIcon).setImageResource(icon)
                    notesContainer.addView(noteView)
                    index++
                }
            } finally {
                // The TypedArray is recycled in finally, so it is released even if inflating a row
                // throws.
                icons.recycle()
            }

            // Уменьшаем заголовок, пока он не влезет в ширину, но не меньше 16sp.
            val displayMetrics = resources.displayMetrics
            // This is screen width minus 20dp on each side. For example, 1080px at density 3 gives
            // 1080 - 60*2 = 960px.
            val availableWidth = displayMetrics.widthPixels - (20 * displayMetrics.density).toInt() * 2
            val minTitleTextSize = titleView.resources.displayMetrics.scaledDensity * 16.0f
            val titlePaint = TextPaint(titleView.paint)
            var titleTextSize = titleView.textSize
            val titleText = titleView.text.toString()
            // The size shrinks by 1dp per step until the title fits or reaches 16sp. For example,
            // at density 2 and 40px with a 32px minimum, the sizes 40, 38, 36 and 34 are tried,
            // and the loop stops at 32.
            while (titleTextSize > minTitleTextSize) {
                titlePaint.textSize = titleTextSize
                if (titlePaint.measureText(titleText) <= availableWidth) {
                    break
                }
                titleTextSize -= titleView.resources.displayMetrics.density
            }
            // A step can pass below the minimum. For example, 50px minus 3px gives 47px when the
            // minimum is 48px, so the size is clamped back up to 48px.
            if (titleTextSize < minTitleTextSize) {
                titleTextSize = minTitleTextSize
            }
            // Unit 0 is pixels, matching the px values measured above.
            titleView.setTextSize(0, titleTextSize)
            
            // Лист выше 90% экрана ограничиваем по высоте, заметки при этом прокручиваются.
            val maxHeight = (displayMetrics.heightPixels * 0.9f).toInt()
            // The view is measured at exact screen width and unbounded height, so measuredHeight
            // is the full height of the content.
            view.measure(View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0))
            
            var height = -2
            if (view.measuredHeight > maxHeight) {
                val scrollView = view.findViewById<View>(R.id.whatsNewScroll)
                height = maxHeight
                // A zero height with weight 1 lets the scroll area take only the space left inside
                // the capped height. For example, 2400px tall gives a 2160px cap.
                scrollView.layoutParams = LinearLayout.LayoutParams(-1, 0, 1.0f)
            }
            
            // The height is either WRAP_CONTENT (-2) or the cap set above, and the width is
            // MATCH_PARENT (-1).
            dialog.setContentView(view, ViewGroup.LayoutParams(-1, height))
            // 3 — развёрнутое состояние листа.
            dialog.behavior.state = 3
            // Because the collapsed state is skipped, dragging the sheet down dismisses it instead
            // of leaving it half open.
            dialog.behavior.skipCollapsed = true
            
            dialog.setOnShowListener(WhatsNewShowListener(0, dialog))
            
            view.findViewById<View>(R.id.whatsNewClose).setOnClickListener(WhatsNewButtonListener(dialog, 0))
            view.findViewById<View>(R.id.whatsNewContinue).setOnClickListener(WhatsNewButtonListener(dialog, 1))
            dialog.show()
            // The shown flag is set only after dialog.show(), unlike claimed, which is set before
            // building.
            CheckPromptBlock.shown = true
            PopupGate.INSTANCE.opened("whats_new", PopupCloseCallback(5, dialog))
            Unit
        }
        1 -> run splashExit@{
            // This returns true only while the activity is alive and a fragment is attached to the
            // paywall overlay host.
            val overlayShown = !activity.isDestroyed && activity.supportFragmentManager.findFragmentById(R.id.paywallOverlayHost) != null
            return@splashExit overlayShown
        }
        2 -> run splashExit@{
            // Системный запрос разрешения POST_NOTIFICATIONS.
            activity.activityResultLauncher.launch("android.permission.POST_NOTIFICATIONS")
            return@splashExit Unit
        }
        3 -> run splashExit@{
            // The splash sequence is cleared before the paywall check, so it is treated as
            // finished from here on.
            activity.splashExitSequence = null
            activity.started = true
            if (activity.initialized && !activity.isColdStartPaywallShown()) {
                LaunchTracker.record("splash sequence done")
            }
            activity.maybeShowPaywall()
            // Posting to the decor view runs the follow-up action after the current frame's work,
            // not inside this call.
            activity.window.decorView.post(MainActionRunnable(activity, 1))
            return@splashExit Unit
        }
        4 -> run splashExit@{
            activity.resumed = true
            // Запуск не от лаунчера.
            if (!activity.notifPrimerPending && activity.initialized && !activity.isColdStartPaywallShown()) {
                LaunchTracker.record("non-launcher entry")
            }
            activity.maybeShowPaywall()
            return@splashExit Unit
        }
        5 -> run splashExit@{
            var canSwipe = false
            val topNav = activity.bottomNav
            // Swiping is allowed only when the bottom nav is VISIBLE and the activity's back stack
            // is empty.
            if (topNav != null && topNav.visibility == 0 && activity.supportFragmentManager.backStackEntryCount <= 0) {
                val tabFragment = activity.currentTabTag?.let(activity.supportFragmentManager::findFragmentByTag)
                val noChildBackStack = tabFragment == null || tabFragment.childFragmentManager.backStackEntryCount <= 0
                if (noChildBackStack) {
                    // If the current tab has no child back stack, a SwipeNavHost tab decides. Any
                    // other fragment, or no fragment, allows the swipe.
                    canSwipe = (tabFragment as? SwipeNavHost)?.canSwipeSwitchTabs() ?: true
                }
            }
            return@splashExit canSwipe
        }
        6 -> run splashExit@{
            // The index is clamped to the tab range. On the last tab, selectedTab + 1 clamps back
            // to the same index, so no switch happens.
            val nextTab = (activity.selectedTab + 1).coerceIn(0, activity.tabIds.lastIndex)
            if (nextTab != activity.selectedTab) {
                activity.switchTab(nextTab, true)
            }
            return@splashExit Unit
        }
        else -> run splashExit@{
            // On the first tab, -1 clamps to 0, which equals selectedTab, so the tab stays put.
            val previousTab = (activity.selectedTab - 1).coerceIn(0, activity.tabIds.lastIndex)
            if (previousTab != activity.selectedTab) {
                activity.switchTab(previousTab, true)
            }
            return@splashExit Unit
        }
    }
}
