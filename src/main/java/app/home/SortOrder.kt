package app.home

/** How the home screen's country list is sorted; the sort button switches between the two. */
enum class SortOrder { ALPHABETICAL, POPULARITY }
