/*
 * Handles taps for many screens in one View.OnClickListener by branching on an integer action id
 * fixed at construction. Each branch casts the stored primary and secondary objects to the types
 * it expects, so whoever creates the listener must pair the id with matching objects or the cast
 * throws ClassCastException on the tap. Several branches first play VIRTUAL_KEY haptic feedback,
 * then update screen state, post results or invoke a callback held by an adapter or fragment. Any
 * id outside 0 to 22 falls through to the TV location branch.
 */
package app.ui.click

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.blinkt.openvpn.tv.TvLocationAdapter
import app.tv.home.TvLocationRow
import paywall.PaywallIntents

/**
 * Click listener shared by several screens. [actionId] selects the action that runs;
 * [primary] and [secondary] hold the objects that action works on.
 */
class ClickActionListener(
    private val primary: Any?,
    private val actionId: Int,
    private val secondary: Any?,
) : View.OnClickListener {
    /**
     * Stores the lambda as primary and the fragment as secondary under id 22, so a tap plays
     * haptic feedback and then runs the lambda with the fragment's activity.
     */
    constructor(fragment: Fragment, action: (FragmentActivity) -> Unit) : this(action, 22, fragment)

    /**
     * The casts to function types cannot be checked at runtime, so a lambda with the wrong
     * parameter type only fails when it is invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
        // Ids 0 to 22 each have their own branch; every other value, including negatives, is
        // treated as a TV location click.
        when (actionId) {
            15 -> {
                view?.let { clicked ->
                    if (clicked.isHapticFeedbackEnabled) {
                        try {
                            clicked.performHapticFeedback(
                                HapticFeedbackConstants.VIRTUAL_KEY,
                            )
                        } catch (e: SecurityException) {
                            runCatching {
                                FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                val f = secondary as Fragment
                val sheet = primary as BottomSheetDialog
                // The sheet is always dismissed, even when the paywall cannot be opened.
                sheet.dismiss()
                // Open the paywall only while the fragment is still attached.
                if (f.isAdded) {
                    val ctx = f.requireContext()
                    f.startActivity(PaywallIntents.build(ctx))
                }
            }
            22 -> {
                view?.let { clicked ->
                    if (clicked.isHapticFeedbackEnabled) {
                        try {
                            clicked.performHapticFeedback(
                                HapticFeedbackConstants.VIRTUAL_KEY,
                            )
                        } catch (e: SecurityException) {
                            runCatching {
                                FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                val fn = primary as (FragmentActivity) -> Unit
                val f = secondary as Fragment
                // The lambda runs only while the fragment is attached to an activity.
                f.activity?.let { activity -> fn.invoke(activity) }
            }
            else -> {
                // Every unmatched id ends here and needs a TvLocationAdapter and a TvLocationRow.
                val adapter = primary as TvLocationAdapter
                val entry = secondary as TvLocationRow
                adapter.onPick.invoke(entry)
            }
        }
    }
}
