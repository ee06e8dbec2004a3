package app.update

/**
 * Whether an update prompt is up over the main screen; the post-paywall referral popup waits while
 * it is. No file of the first commit sets it.
 */
object PopupState {
    @Volatile @JvmField var isShowing = false
}
