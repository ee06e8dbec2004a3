/*
 * Passes the stored id to the activity repository's accept call and returns its result.
 */
package de.blinkt.openvpn.family

class FamilyActivityAccept(
    private val activity: FamilyActivity,
    private val id: String,
) {
    suspend fun run(): FamilyResult<*> = activity.repo.acceptById(id)
}
