package navigation

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.lifecycle.LifecycleOwner

/** Back handled by [onBack] while [owner] lives. */
object BackPress {
    fun register(dispatcher: OnBackPressedDispatcher, owner: LifecycleOwner, onBack: () -> Unit) {
        dispatcher.addCallback(owner) { onBack() }
    }
}
