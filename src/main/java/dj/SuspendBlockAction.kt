/*
 * Adapts a block to the (i_2, Any?) call shape. The private constructor means only the two public
 * ones set kind: kind 0 always holds a one-argument block, and kind 1 holds a gg.n0_2, which
 * invoke later casts to a five-argument suspend function.
 */
package dj

/**
 * Transform step of a flow: kind 0 emits what [block] returns for each value, kind 1 unpacks the
 * five latest values of a combined flow, hands them to [block] and emits its result.
 */
class SuspendBlockAction private constructor(
  val kind: Int,
  val block: Any,
) : suspend (i_2, Any?) -> Unit {

  constructor(block: suspend (Any?) -> Any?) : this(0, block)
  constructor(block: gg.n0_2) : this(1, block)

  @Suppress("UNCHECKED_CAST")
  override suspend fun invoke(collector: i_2, argument: Any?) {
    when (kind) {
      0 -> collector.d((block as suspend (Any?) -> Any?)(argument))
      else -> {
        // Kind 1 expects a five-element array in exactly this order. A different order or element
        // type fails with ClassCastException before block runs.
        val values = argument as Array<Any?>
        val items = values[0] as List<Any?>
        val config = values[1] as app.support.dispatch.StatusConfig
        val status = values[2] as xf.StatusInfo
        val firstFlag = values[3] as Boolean
        val secondFlag = values[4] as Boolean
        val transform =
          block as suspend (List<Any?>, app.support.dispatch.StatusConfig, xf.StatusInfo, Boolean, Boolean) -> Any?
        collector.d(transform(items, config, status, firstFlag, secondFlag))
      }
    }
  }
}
