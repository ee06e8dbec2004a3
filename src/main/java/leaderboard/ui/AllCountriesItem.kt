package leaderboard.ui

/** The country list's first row: every country (no filter). */
object AllCountriesItem : CountryListItem()
