package de.blinkt.openvpn.feature.support.ui.conversation

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import de.blinkt.openvpn.fragments.ProfileFragment
import de.blinkt.openvpn.fragments.WebViewFragment
import de.blinkt.openvpn.ui.VmpDialog
import home.MapPanel
import io.securevpn.android.R

/** One back-press callback shared by several screens; [kind] picks the behaviour. */
class BackPressCallback : OnBackPressedCallback {
    /** 0 conversation, 1 profile, 2 split tunnel, 3 webview,
     *  4 app update, 5 composer, 6 map, any other value feedback. */
    val kind: Int
    /**
     * Cast to the type its kind expects on each press. A mismatched target throws
     * ClassCastException.
     */
    val target: Any

    // Starts disabled.
    constructor(kind: Int, target: Fragment) : super(false) {
        // A Fragment argument always resolves to this more specific overload, so Fragment targets
        // never use the enabled constructor.
        this.kind = kind
        this.target = target
    }

    // Starts enabled.
    constructor(kind: Int, target: Any) : super(true) {
        this.kind = kind
        this.target = target
    }

    // Profile screen; the caller decides whether it starts enabled.
    constructor(target: ProfileFragment, enabled: Boolean) : super(enabled) {
        this.kind = 1
        this.target = target
    }

    override fun handleOnBackPressed() {
        // Any kind outside 0 to 6 is treated as the feedback sheet, and its step is reset to null.
        // (Kinds 1, 2, 4, 5 and the feedback sheet wait in BackPressCallbackPending.kt.)
        when (kind) {
            0 -> {
                // With no unsaved draft, the press is consumed and nothing happens.
                val f = target as SupportConversationFragment
                // You want to show confirmation dialog if there is unsaved draft change.
                if (f.hasUnsavedDraft()) {
                    VmpDialog.with(f.requireContext()).destructive()
                        .title(R.string.support_conv_discard_title)
                        .positive(R.string.support_conv_discard_confirm) {
                            f.onDiscard()
                        }
                        .negative(R.string.support_conv_discard_keep)
                        .show()
                }
            }

            3 -> {
                // Disable this callback so the dispatcher falls through to the next handler.
                isEnabled = false
                (target as WebViewFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            6 -> (target as MapPanel).collapseMap()
        }
    }
}
