package premium

/** Which servers need a paid plan: a premium-only server or a "-premium" batch (as TierGuard reads them). */
class PremiumAccess private constructor() {
    class ServerPolicy {
        fun isLocked(batchId: String?, premiumOnly: Boolean): Boolean =
            premiumOnly || batchId?.endsWith("-premium") == true
    }

    val serverPolicy = ServerPolicy()

    companion object {
        private val instance = PremiumAccess()

        @JvmStatic
        fun getInstance(): PremiumAccess = instance
    }
}
