package homeui

import de.blinkt.openvpn.feature.home.HomeVariantAFragment

/**
 * The variant-A home's one-argument steps, picked by kind. Kind 2, what the resume collector hands
 * each new connection status: the stats card and the feature cards are drawn again (a connect
 * counts, and the security score counts a live tunnel), while the home has its view.
 */
class HomeFunction(private val kind: Int, private val fragment: HomeVariantAFragment) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        if (kind == 2 && fragment.view != null) {
            fragment.featureRefresher.updateStats()
            fragment.statsRefresher.refresh()
            fragment.featureRefresher.updateFeatures()
        }
        return Unit
    }
}
