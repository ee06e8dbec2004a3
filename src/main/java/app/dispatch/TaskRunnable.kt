package app.dispatch


/** Runs one of several deferred tasks, selected by [kind]. */
class TaskRunnable : Runnable {
    /**
     * The meaning of each argument depends on kind. Each branch casts its arguments to fixed
     * types, so a mismatched kind and argument set throws ClassCastException.
     */
    val kind: Int; val arg0: Any?; val arg1: Any?
    val arg2: Any?; val arg3: Any?


    constructor(arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, kind: Int) {
        this.kind = kind; this.arg0 = arg0; this.arg1 = arg1; this.arg2 = arg2; this.arg3 = arg3
    }

    override fun run() {
        when (kind) {
        }
    }

}
