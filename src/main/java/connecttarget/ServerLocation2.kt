package connecttarget

/** A server that a connect resolves to: its ids, name, country, batch and map position. */
data class ServerLocation2(
    val serverId: String?,
    val objectId: String?,
    val name: String,
    val countryCode: String?,
    val batchId: String?,
    val latitude: Double?,
    val longitude: Double?,
)
