package servers

import app.premium.PremiumStatusProvider
import app.entitlement.PlanTier
import de.blinkt.openvpn.vpnservice.model.Server

/** The premium checks of the variant-A home: who is on the free tier and which batches and servers are premium. */
object PremiumGate {
    /** Anyone whose entitlement is not a paid plan. */
    @JvmStatic
    fun isFreeTier(): Boolean = PremiumStatusProvider.currentEntitlement != PlanTier.PAID

    /** Premium batches carry the "-premium" suffix, as the batch guard reads them. */
    @JvmStatic
    fun isPremiumBatch(batchId: String?): Boolean = batchId?.endsWith("-premium") == true

    @JvmStatic
    fun isPremiumServer(server: Server): Boolean = server.premiumOnly || isPremiumBatch(server.batchId)
}
