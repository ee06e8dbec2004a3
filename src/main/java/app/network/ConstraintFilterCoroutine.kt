/*
 * Collects, for one disk cache, the combined state of every registered tracker that applies to it,
 * handing each distinct combined value to the failure sink.
 */
package app.network

import app.constraints.ConstraintCheck
import app.alwayson.CombinedFlow
import app.support2.DiskCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun constraintFilterCoroutine(
    coroutineScope: TrackerRegistry, diskCache: DiskCache,
    failure: BlocklistParserSink,
): Any? {
    val list = ArrayList<Any?>()
    for (tracker in coroutineScope.trackers) {
        // Trackers that do not apply are dropped; if none apply, the combined flow gets an empty
        // array.
        if ((tracker as ConstraintCheck).appliesTo(diskCache)) {
            list.add(tracker)
        }
    }
    val tracker2 = list
    val destination = ArrayList<Flow<*>>(tracker2.size)
    val iterator = tracker2.iterator()
    while (iterator.hasNext()) {
        destination.add((iterator.next() as ConstraintCheck).track(diskCache.constraints))
    }
    CombinedFlow(2, destination.toList().toTypedArray())
        .distinctUntilChanged()
        .collect(EventCollector(failure, 0, diskCache))
    return Unit
}
