package app.navigation

import android.app.Activity
import androidx.activity.OnBackPressedCallback

/**
 * Back on an account screen (kind 2 the recovery screen, 3 the sign-in tabs) closes it.
 */
class BackPressHandler(private val kind: Int, private val activity: Activity) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        activity.finish()
    }
}
