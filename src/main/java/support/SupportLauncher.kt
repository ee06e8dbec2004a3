package support

import androidx.fragment.app.Fragment
import app.startup.SupportRouter
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin

/** Opens support chat from a screen: the router's contact-support entry, with where and why. */
object SupportLauncher {

    /** The composer, prefilled for [origin] with [lastError]; nothing when the screen has no activity. */
    @JvmStatic
    fun open(fragment: Fragment, origin: SupportOrigin, lastError: String?) {
        val activity = fragment.activity ?: return
        SupportRouter.contactSupport(activity, origin, lastError, null, null, null)
    }
}
