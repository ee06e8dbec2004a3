/*
 * Cancels a sent invitation by id by delegating straight to the repository.
 */
package de.blinkt.openvpn.family

internal suspend fun FamilyActivity.cancelSentInvitation(id: String) = repo.cancelSent(id)
