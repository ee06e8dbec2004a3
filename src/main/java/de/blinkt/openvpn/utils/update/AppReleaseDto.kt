package de.blinkt.openvpn.utils.update

/** One published app release and its APKs. */
data class AppReleaseDto(
    val versionCode: Int? = null,
    val versionName: String? = null,
    val minSupportedVersionCode: Int? = null,
    val notes: String? = null,
    val publishedAt: String? = null,
    val apks: List<AppReleaseApkDto>? = null,
)
