package achievements

/** A row of the achievements list: the [Header2] or a [RewardItem]. */
abstract class ListEntry
