package app.home

/**
 * The home screen as the post-paywall referral popup reaches it (TaggedRunnable kind 11): it opens
 * the referral page over itself. The variant-A home implements it (its class line's
 * ActionDelegate).
 */
interface HomePage {
    fun openReferralScreen()
}
