package runner

import androidx.fragment.app.FragmentActivity
import app.support2.AppUtils

/** Where the terms screen's affiliate-claim button leads: the manual claim sheet. */
object NavigationHelper {
    @JvmStatic
    fun open(activity: FragmentActivity) = AppUtils.showAffiliateClaimSheet(activity)
}
