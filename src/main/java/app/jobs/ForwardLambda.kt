/*
 * Adapts a stored transform into a collector step: invoke runs the transform on the incoming value
 * and emits its result, with kind fixed by the public constructor that built the instance.
 */
package app.jobs

/**
 * Emits the transformed value; kind 1 spreads a five-element array into the transform.
 */
class ForwardLambda private constructor(
    val kind: Int,
    val transform: Any
) : suspend (Collector, Any?) -> Unit {

    constructor(transform: suspend (Any?) -> Any?) : this(0, transform)

    constructor(transform: suspend (List<*>, Any?, Any?, Boolean, Boolean) -> Any?) : this(1, transform)

    override suspend fun invoke(collector: Collector, value: Any?) {
        when (this.kind) {
            0 -> {
                val result = (transform as suspend (Any?) -> Any?).invoke(value)
                collector.emit(result)
            }
            else -> {
                // Kind 1 requires an array whose elements are a List, two values and two Booleans,
                // in that order; any other shape fails its cast.
                val args = value as Array<*>
                val result = (transform as suspend (List<*>, Any?, Any?, Boolean, Boolean) -> Any?)
                    .invoke(args[0] as List<*>, args[1], args[2], args[3] as Boolean, args[4] as Boolean)
                collector.emit(result)
            }
        }
    }
}
