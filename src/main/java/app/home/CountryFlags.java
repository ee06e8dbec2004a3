/*
 * Maps a country code to a flag drawable resource id, falling back to a world icon. The input is
 * trimmed and upper-cased, then looked up in a table of special drawable names. A code not in the
 * table becomes flag_ plus the lower-cased code. The resulting name is resolved through the app's
 * resources.
 */
package app.home;

import android.content.Context;

import io.securevpn.android.R;



import java.util.Locale;
import java.util.Map;

import kotlin.text.StringsKt;


public abstract class CountryFlags {

    // Country code -> flag drawable name, for codes whose drawable is not simply "flag_" + lower-case code.
    public static final Object FLAG_NAMES = kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair("US", "flag_usa"), new kotlin.Pair("GB", "flag_united_kingdom"), new kotlin.Pair("UK", "flag_united_kingdom"), new kotlin.Pair("DE", "flag_germany"), new kotlin.Pair("FR", "flag_france"), new kotlin.Pair("JP", "flag_japan"), new kotlin.Pair("CA", "flag_canada"), new kotlin.Pair("AU", "flag_australia"), new kotlin.Pair("ES", "flag_spain"), new kotlin.Pair("IT", "flag_italy"), new kotlin.Pair("NL", "flag_netherlands"), new kotlin.Pair("SE", "flag_sweden"), new kotlin.Pair("CH", "flag_switzerland"), new kotlin.Pair("BR", "flag_brazil"), new kotlin.Pair("IN", "flag_india"), new kotlin.Pair("RU", "flag_russia"), new kotlin.Pair("SG", "flag_singapore"), new kotlin.Pair("HK", "flag_hong_kong"), new kotlin.Pair("NZ", "flag_new_zealand"), new kotlin.Pair("ZA", "flag_south_africa"), new kotlin.Pair("KR", "flag_south_korea"), new kotlin.Pair("AE", "flag_united_arab_emirates"), new kotlin.Pair("TH", "flag_thailand"), new kotlin.Pair("TR", "flag_turkey"), new kotlin.Pair("PL", "flag_poland"), new kotlin.Pair("PT", "flag_portugal"), new kotlin.Pair("NO", "flag_norway"), new kotlin.Pair("IE", "flag_ireland"), new kotlin.Pair("MX", "flag_mexico"), new kotlin.Pair("ID", "flag_indonesia"), new kotlin.Pair("CL", "flag_chile"), new kotlin.Pair("AT", "flag_austria"), new kotlin.Pair("BE", "flag_belgium"), new kotlin.Pair("BG", "flag_bulgaria"), new kotlin.Pair("CZ", "flag_czechia"), new kotlin.Pair("DK", "flag_denmark"), new kotlin.Pair("FI", "flag_finland"), new kotlin.Pair("GR", "flag_greece"), new kotlin.Pair("HU", "flag_hungary"), new kotlin.Pair("IS", "flag_iceland"), new kotlin.Pair("IL", "flag_israel"), new kotlin.Pair("MD", "flag_moldova"), new kotlin.Pair("RO", "flag_romania"), new kotlin.Pair("SK", "flag_slovakia"), new kotlin.Pair("TW", "flag_taiwan"), new kotlin.Pair("UA", "flag_ukraine")});

    /**
     * Never returns 0: null or blank input, and names that resolve to no resource, all yield
     * R.drawable.ic_world. For example, " us " trims to "US" and maps to flag_usa, while "ar" is
     * not in the table and becomes flag_ar.
     */
    public static int flagResourceId(Context context, String str) {
        String upperCase = null;
        if (str != null) {
            String trimmed = StringsKt.trim((CharSequence) str).toString();
            // Locale.ROOT keeps the case change independent of the device language, so "in"
            // becomes "IN" and matches the table under every locale.
            String trimmedUpperCase = trimmed.toUpperCase(Locale.ROOT);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(trimmedUpperCase, "toUpperCase(...)");
            upperCase = trimmedUpperCase;
        }
        if (upperCase == null) {
            upperCase = "";
        }
        if (upperCase.length() == 0) {
            return R.drawable.ic_world;
        }
        String str2 = (String) ((Map) FLAG_NAMES).get(upperCase);
        if (str2 == null) {
            String lowerCase = upperCase.toLowerCase(Locale.ROOT);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            str2 = "flag_".concat(lowerCase);
        }
        // getIdentifier looks the drawable up by name at run time and returns 0 when this package
        // has no drawable with that name.
        int identifier = context.getResources().getIdentifier(str2, "drawable", context.getPackageName());
        return identifier != 0 ? identifier : R.drawable.ic_world;
    }
}
