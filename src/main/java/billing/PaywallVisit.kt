package billing

import android.os.Bundle

/** One paywall visit: where it came from and how it has gone; decided once ([isFinalized]). */
class PaywallVisit(val source: String?) {
    var outcome: VisitOutcome = VisitOutcome.VIEWED
        private set
    var isFinalized = false

    /** A finalized visit keeps its outcome. */
    fun advanceTo(next: VisitOutcome) {
        if (!isFinalized) outcome = next
    }

    companion object {
        /** Entry sources where the user asked for a premium feature. */
        @JvmField val upgradeSources = setOf("server_list", "feedback_sheet")

        @JvmStatic
        fun from(arguments: Bundle?) = PaywallVisit(arguments?.getString("entry_source"))
    }
}
