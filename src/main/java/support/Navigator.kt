package support

import androidx.fragment.app.Fragment

/** Opens a support screen over [host], in the container that holds it, with a back stack entry. */
object Navigator {
    @JvmStatic
    fun open(host: Fragment, target: Fragment) {
        if (!host.isAdded) return
        host.parentFragmentManager.beginTransaction()
            .replace(host.id, target)
            .addToBackStack(target.javaClass.simpleName)
            .commit()
    }
}
