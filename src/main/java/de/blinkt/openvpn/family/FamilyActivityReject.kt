/*
 * Passes the stored id to the activity repository's reject call and returns its result.
 */
package de.blinkt.openvpn.family

class FamilyActivityReject(
    private val activity: FamilyActivity,
    private val id: String,
) {
    suspend fun run(): FamilyResult<*> = activity.repo.reject(id)
}
