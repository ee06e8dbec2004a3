package app.regex;

/**
 * The TV location search's code match: a query that is a location's country code ("de", "US")
 * finds its rows whatever the country's name in the device's language.
 */
public final class StringMatching {
    private StringMatching() {
    }

    public static boolean matches(String countryCode, String query) {
        return countryCode.equalsIgnoreCase(query);
    }
}
