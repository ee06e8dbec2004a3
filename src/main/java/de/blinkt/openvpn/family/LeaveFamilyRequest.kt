package de.blinkt.openvpn.family

/** Leaves the current family through the repository. */
internal suspend fun FamilyActivity.leaveFamily() = repo.leave()
