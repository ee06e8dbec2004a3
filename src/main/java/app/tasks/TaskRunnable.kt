/*
 * Runnable carrying five untyped values and a mode number that run branches on.
 */
package app.tasks


class TaskRunnable(
    val first: Any?, val second: Any?,
    val third: Any?, val fourth: Any?,
    val fifth: Any?, val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
        }
    }
}
