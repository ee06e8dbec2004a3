package app.core;

import apps.AppInfo;
import de.blinkt.openvpn.activities.AppItem;
import de.blinkt.openvpn.activities.SplitTunnelAppsActivity;
import de.blinkt.openvpn.feature.ixrolix.model.LeakageData;
import de.blinkt.openvpn.feature.support.ui.conversation.DetectedLink;
import de.blinkt.openvpn.feature.support.ui.conversation.UrlChars;
import de.blinkt.openvpn.models.NotificationItem;
import de.blinkt.openvpn.ui.PopupGate;

import java.util.Locale;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Each instance acts as one predicate, chosen by caseIndex, and argument is the value it tests
 * against. Case 2 is the exception: it returns a DetectedLink or null instead of a Boolean.
 */
public final class FilterLambda implements Function1 {
    public final int caseIndex;
    public final String argument;

    public FilterLambda(String str, int i) {
        this.caseIndex = i;
        this.argument = str;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean result;
        int i = this.caseIndex;
        String str = this.argument;

        switch (i) {
            case 0:
                NotificationItem notification = (NotificationItem) obj;
                Intrinsics.checkNotNullParameter(notification, "it");
                result = Intrinsics.areEqual(notification.getId(), str);
                break;
            case 1:
                AppItem appItem = (AppItem) obj;
                int ignored = SplitTunnelAppsActivity.zero;
                Intrinsics.checkNotNullParameter(appItem, "it");
                AppInfo info = appItem.info;
                boolean matches = true;
                // An empty query matches every app. Otherwise the lowercased label is tried first
                // and the lowercased package name second, and the app matches if either check
                // passes. Locale.ROOT keeps the lowercasing the same on every device locale.
                if (str.length() != 0) {
                    String lowerLabel = info.label.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerLabel, "toLowerCase(...)");
                    if (!StringsKt.contains(lowerLabel, str, false)) {
                        String lowerPackage = info.packageName.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(lowerPackage, "toLowerCase(...)");
                        if (!StringsKt.contains(lowerPackage, str, false)) {
                            matches = false;
                        }
                    }
                }
                result = matches;
                break;
            case 2:
                yi.e_2 match = (yi.e_2) obj;
                Intrinsics.checkNotNullParameter(match, "m");
                int start = match.b().z;
                int end = match.b().A;
                // The match end is treated as inclusive, so stop is exclusive. Both charAt(stop -
                // 1) and substring(start, stop) rely on this.
                int stop = end + 1;
                // Drop trailing punctuation, but keep a closing bracket that balances an opening one
                while (stop > start) {
                    char charAt = str.charAt(stop - 1);
                    if (!UrlChars.TRAILING_CHARS.contains(charAt)) {
                        // A trailing ')' is kept only while the candidate has at least as many '('
                        // as ')'. For example, "x.com/Foo_(bar)" keeps it (1 vs 1), but "x.com/a)"
                        // drops it (0 vs 1) and trimming goes on.
                        if (charAt == ')') {
                            String candidate = str.substring(start, stop);
                            Intrinsics.checkNotNullExpressionValue(candidate, "substring(...)");
                            int opening = 0;
                            for (int k = 0; k < candidate.length(); k++) {
                                if (candidate.charAt(k) == '(') {
                                    opening++;
                                }
                            }
                            String candidateAgain = str.substring(start, stop);
                            Intrinsics.checkNotNullExpressionValue(candidateAgain, "substring(...)");
                            int closing = 0;
                            for (int k = 0; k < candidateAgain.length(); k++) {
                                if (candidateAgain.charAt(k) == ')') {
                                    closing++;
                                }
                            }
                            if (opening >= closing) {
                                break;
                            }
                            stop--;
                        } else if (charAt == ']') {
                            String candidate = str.substring(start, stop);
                            Intrinsics.checkNotNullExpressionValue(candidate, "substring(...)");
                            int opening = 0;
                            for (int k = 0; k < candidate.length(); k++) {
                                if (candidate.charAt(k) == '[') {
                                    opening++;
                                }
                            }
                            String candidateAgain = str.substring(start, stop);
                            Intrinsics.checkNotNullExpressionValue(candidateAgain, "substring(...)");
                            int closing = 0;
                            for (int k = 0; k < candidateAgain.length(); k++) {
                                if (candidateAgain.charAt(k) == ']') {
                                    closing++;
                                }
                            }
                            if (opening >= closing) {
                                break;
                            }
                            stop--;
                        } else {
                            break;
                        }
                    } else {
                        stop--;
                    }
                }
                String url = str.substring(match.b().z, stop);
                Intrinsics.checkNotNullExpressionValue(url, "substring(...)");
                if (StringsKt.startsWith(url, "www.", true)) {
                    url = "https://".concat(url);
                }
                String scheme = yi.k_2.q0(url, "://").toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(scheme, "toLowerCase(...)");
                // A rejected match returns null rather than false, so callers of case 2 must
                // handle null.
                if ((!Intrinsics.areEqual(scheme, "http") && !Intrinsics.areEqual(scheme, "https")) || StringsKt.substringAfter(url, "://", url).length() == 0) {
                    return null;
                }
                return new DetectedLink(url, match.b().z, stop);
            case 3:
                LeakageData leak = (LeakageData) obj;
                Intrinsics.checkNotNullParameter(leak, "it");
                result = StringsKt.equals(leak.getEmail(), str, true);
                break;
            default:
                // Every caseIndex above 3 goes to PopupGate.matchesPair.
                result = PopupGate.matchesPair(str, (Pair) obj);
                break;
        }
        return Boolean.valueOf(result);
    }
}
