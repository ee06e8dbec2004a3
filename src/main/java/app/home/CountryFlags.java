package app.home;

import android.content.Context;

import io.securevpn.android.R;

import ci.Pair;

import di.MapsKt;

import java.util.Locale;
import java.util.Map;

import app.util.text.StringsKt;

import ri.Intrinsics;

public abstract class CountryFlags {

    // Country code -> flag drawable name, for codes whose drawable is not simply "flag_" + lower-case code.
    public static final Object FLAG_NAMES = MapsKt.V(new Pair[]{new Pair("US", "flag_usa"), new Pair("GB", "flag_united_kingdom"), new Pair("UK", "flag_united_kingdom"), new Pair("DE", "flag_germany"), new Pair("FR", "flag_france"), new Pair("JP", "flag_japan"), new Pair("CA", "flag_canada"), new Pair("AU", "flag_australia"), new Pair("ES", "flag_spain"), new Pair("IT", "flag_italy"), new Pair("NL", "flag_netherlands"), new Pair("SE", "flag_sweden"), new Pair("CH", "flag_switzerland"), new Pair("BR", "flag_brazil"), new Pair("IN", "flag_india"), new Pair("RU", "flag_russia"), new Pair("SG", "flag_singapore"), new Pair("HK", "flag_hong_kong"), new Pair("NZ", "flag_new_zealand"), new Pair("ZA", "flag_south_africa"), new Pair("KR", "flag_south_korea"), new Pair("AE", "flag_united_arab_emirates"), new Pair("TH", "flag_thailand"), new Pair("TR", "flag_turkey"), new Pair("PL", "flag_poland"), new Pair("PT", "flag_portugal"), new Pair("NO", "flag_norway"), new Pair("IE", "flag_ireland"), new Pair("MX", "flag_mexico"), new Pair("ID", "flag_indonesia"), new Pair("CL", "flag_chile"), new Pair("AT", "flag_austria"), new Pair("BE", "flag_belgium"), new Pair("BG", "flag_bulgaria"), new Pair("CZ", "flag_czechia"), new Pair("DK", "flag_denmark"), new Pair("FI", "flag_finland"), new Pair("GR", "flag_greece"), new Pair("HU", "flag_hungary"), new Pair("IS", "flag_iceland"), new Pair("IL", "flag_israel"), new Pair("MD", "flag_moldova"), new Pair("RO", "flag_romania"), new Pair("SK", "flag_slovakia"), new Pair("TW", "flag_taiwan"), new Pair("UA", "flag_ukraine")});

    /**
     * Maps a country code to a drawable id. Null or empty input, or a name with no matching
     * drawable, all give ic_world, so callers always get a usable id.
     */
    public static int flagResourceId(Context context, String str) {
        String upperCase = null;
        if (str != null) {
            String trimmed = StringsKt.D0(str).toString();
            // Locale.ROOT keeps case mapping independent of the device locale; a Turkish locale
            // would otherwise turn "i" into a dotted capital İ.
            String trimmedUpperCase = trimmed.toUpperCase(Locale.ROOT);
            Intrinsics.i("toUpperCase(...)", trimmedUpperCase);
            upperCase = trimmedUpperCase;
        }
        if (upperCase == null) {
            upperCase = "";
        }
        if (upperCase.length() == 0) {
            return R.drawable.ic_world;
        }
        // The map is checked first for irregular names, and GB and UK both resolve to
        // flag_united_kingdom. Otherwise, e.g., "lt" becomes "LT", misses the map and gives
        // "flag_lt".
        String str2 = (String) ((Map) FLAG_NAMES).get(upperCase);
        if (str2 == null) {
            String lowerCase = upperCase.toLowerCase(Locale.ROOT);
            Intrinsics.i("toLowerCase(...)", lowerCase);
            str2 = "flag_".concat(lowerCase);
        }
        // getIdentifier returns 0 when no drawable has that name. These drawables are found only
        // by name and have no compile-time reference.
        int identifier = context.getResources().getIdentifier(str2, "drawable", context.getPackageName());
        return identifier != 0 ? identifier : R.drawable.ic_world;
    }
}
