package de.blinkt.openvpn.utils.update

/** One downloadable APK in a published release. */
data class AppReleaseApkDto(
    val abi: String? = null,
    val url: String? = null,
    val sha256: String? = null,
    val sizeBytes: Long? = null,
)
