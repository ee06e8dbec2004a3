package app.ui.list;

/**
 * A row of the server search's list (SearchResultsAdapter): a recent search, a country, a server
 * or a section header.
 */
public abstract sealed class ListItem permits RecentSearchItem, SearchCountryItem, SearchServerItem, SectionHeaderItem {
}
