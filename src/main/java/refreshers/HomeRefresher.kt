package refreshers

import de.blinkt.openvpn.feature.home.HomeVariantAFragment

/**
 * A home refresher by kind. Kind 6, the variant-A home's statsRefresher: the stats card's figures
 * load again (refreshStatsViews) while the home has its view.
 */
class HomeRefresher(private val kind: Int, private val fragment: HomeVariantAFragment) {
    fun refresh() {
        if (kind == 6 && fragment.view != null) {
            fragment.refreshStatsViews()
        }
    }
}
