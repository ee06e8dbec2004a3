/*
 * Holds one remote configuration payload that Gson decodes from JSON. It carries six share-text
 * strings keyed by upper-case screen names, then variant strings, numeric settings and boolean
 * flags. Every field is nullable and defaults to null, so a key missing from the JSON stays null
 * and callers must choose their own fallback. A null flag is therefore distinct from false.
 */
package de.blinkt.openvpn.remoteconfig

import com.google.gson.annotations.SerializedName

data class ShareTextsResponse(
    @SerializedName("HOME") val home: String? = null,
    @SerializedName("CONNECTION_REPORT") val connectionReport: String? = null,
    @SerializedName("SIDE_MENU") val sideMenu: String? = null,
    @SerializedName("GAME") val game: String? = null,
    @SerializedName("REFERRAL") val referral: String? = null,
    @SerializedName("PROTECTION_SHARE") val protectionShare: String? = null,
    // Dynamic feature flags and config
    @SerializedName("referral_click_bonus_hours") val referralClickBonusHours: Int? = null,
    @SerializedName("referralPopupVariant") val referralPopupVariant: String? = null,
    @SerializedName("paywallVariant") val paywallVariant: String? = null,
    @SerializedName("homeVariant") val homeVariant: String? = null,
    @SerializedName("connectButtonVariant") val connectButtonVariant: String? = null,
    @SerializedName("notificationCopyVariant") val notificationCopyVariant: String? = null,
    @SerializedName("crossPlatformBannerVariant") val crossPlatformBannerVariant: String? = null,
    @SerializedName("shareBannerColor") val shareBannerColor: String? = null,
    @SerializedName("shareBannerText") val shareBannerText: String? = null,
    @SerializedName("shareBannerAppearance") val shareBannerAppearance: String? = null,
    @SerializedName("welcomeBonusMinutes") val welcomeBonusMinutes: Int? = null,
    @SerializedName("protectionShareDelaySeconds") val protectionShareDelaySeconds: Int? = null,
    @SerializedName("disableTutorialAfterPurchase") val disableTutorialAfterPurchase: Boolean? = null,
    @SerializedName("enableVpnPermissionRetry") val enableVpnPermissionRetry: Boolean? = null,
    @SerializedName("enableCelebrationV2") val enableCelebrationV2: Boolean? = null,
    @SerializedName("enableProtectionShare") val enableProtectionShare: Boolean? = null,
    @SerializedName("showCityInLocationRow") val showCityInLocationRow: Boolean? = null,
    @SerializedName("showFamilySharingEntry") val showFamilySharingEntry: Boolean? = null,
    // 分应用代理开关 (默认null)
    @SerializedName("splitTunnelingEnabled") val splitTunnelingEnabled: Boolean? = null,
    @SerializedName("premiumOnlyServers") val premiumOnlyServers: Boolean? = null,
)
