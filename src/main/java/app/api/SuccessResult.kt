package app.api

/** A leaderboard call's body. */
class SuccessResult(@JvmField val value: Any?) : LeaderboardResult()
