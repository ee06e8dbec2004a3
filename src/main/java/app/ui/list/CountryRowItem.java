package app.ui.list;

/** A row of the country list: a country header, a city divider or a server entry. */
public abstract class CountryRowItem {
}
