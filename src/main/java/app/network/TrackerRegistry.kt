/*
 * Holds the ordered tracker list that policies are built over, either as given or assembled from a
 * tracker bundle. createPolicy picks the policy type from the first tracker.
 */
package app.network

import android.net.ConnectivityManager
import app.constraints.NetworkStateConstraint
import app.constraints.NetworkTypeConstraint
import app.constraints.TrackerConstraint
import app.items.PolicyItem
import app.policy.IndexedPolicy
import app.policy.ListPolicy
import app.policy.Policy
import app.provider.PolicyProvider
import app.trackers.TrackerBundle

class TrackerRegistry : PolicyProvider {
    val trackers: ArrayList<Any?>

    constructor(array: ArrayList<Any?>) {
        this.trackers = array
    }

    constructor(arrayList: TrackerBundle) {
        // Builds eight trackers in a fixed order: three from the first, second and last bundle
        // trackers, two over the shared tracker with different kind numbers, network state and
        // type constraints, and a request controller.
        val builtTracker = TrackerConstraint(arrayList.firstTracker, 0)
        val builtTracker2 = TrackerConstraint(arrayList.secondTracker)
        val builtTracker3 = TrackerConstraint(arrayList.lastTracker, 4)
        val sharedTracker = arrayList.sharedTracker
        val builtTracker4 = TrackerConstraint(sharedTracker, 2)
        val builtTracker5 = TrackerConstraint(sharedTracker, 3)
        val builtTracker6 = NetworkStateConstraint(sharedTracker)
        val builtTracker7 = NetworkTypeConstraint(sharedTracker)
        val context = arrayList.context
        // The result is cast to ConnectivityManager below; any other result throws.
        val connectivityManager = context.getSystemService("connectivity")
        this.trackers = arrayListOf<Any?>(
            builtTracker,
            builtTracker2,
            builtTracker3,
            builtTracker4,
            builtTracker5,
            builtTracker6,
            builtTracker7,
            NetworkRequestController(connectivityManager as ConnectivityManager),
        )
    }

    override fun createPolicy(): Policy {
        // Requires a non-empty list whose first entry is a PolicyItem; an empty list throws an
        // index error.
        val any = this.trackers[0] as PolicyItem
        return if (any.isPrimary()) {
            IndexedPolicy(
                this.trackers, 1,
            )
        } else {
            ListPolicy(
                this.trackers,
            )
        }
    }

    override fun trackerList(): List<Any?> {
        return this.trackers
    }

    override fun hasSingleTracker(): Boolean {
        // The size check comes first, so an empty list gives false without indexing.
        return this.trackers.size == 1 && (this.trackers[0] as PolicyItem).isPrimary()
    }
}
