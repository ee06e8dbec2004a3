/*
 * Single function object whose caseIndex picks the behaviour and whose argument string is the
 * value each case tests or parses. Cases 0 and 3 compare a notification id or a leak email against
 * the argument. Case 1 is an app search over label and package name. The default hands the
 * argument and a bi.g_2 object to PopupGate.matchesPair. Case 2 is different: it reads the
 * argument as message text, trims a regex match on it into a URL and returns a DetectedLink or
 * null, not a boxed Boolean.
 */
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

public final class FilterLambda implements pi.l_2 {
    public final int caseIndex;
    public final String argument;

    /**
     * The argument comes first and the case index second, the reverse of the field order.
     */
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
                qi.k_2.h("it", notification);
                result = qi.k_2.b(notification.getId(), str);
                break;
            case 1:
                AppItem appItem = (AppItem) obj;
                int ignored = SplitTunnelAppsActivity.zero;
                qi.k_2.h("it", appItem);
                AppInfo info = appItem.info;
                boolean matches = true;
                // An empty query accepts every app.
                if (str.length() != 0) {
                    // Only the app side is lowercased with Locale.ROOT, and the query is used as
                    // given.
                    String lowerLabel = info.label.toLowerCase(Locale.ROOT);
                    qi.k_2.g("toLowerCase(...)", lowerLabel);
                    // If the label test fails, the package name is tried, and the app is rejected
                    // only when both tests fail.
                    if (!yi.k_2.O(lowerLabel, str, false)) {
                        String lowerPackage = info.packageName.toLowerCase(Locale.ROOT);
                        qi.k_2.g("toLowerCase(...)", lowerPackage);
                        if (!yi.k_2.O(lowerPackage, str, false)) {
                            matches = false;
                        }
                    }
                }
                result = matches;
                break;
            case 2:
                yi.e_2 match = (yi.e_2) obj;
                qi.k_2.h("m", match);
                int start = match.b().z;
                int end = match.b().A;
                // The match end is treated as inclusive, so stop is exclusive and is ready for
                // substring.
                int stop = end + 1;
                // Drop trailing punctuation, but keep a closing bracket that balances an opening one
                while (stop > start) {
                    char charAt = str.charAt(stop - 1);
                    if (!UrlChars.TRAILING_CHARS.contains(charAt)) {
                        // A ')' stays only if the candidate has at least as many '(' as ')'. For
                        // "a.com/x(y))" the counts are 1 and 2, so one ')' is cut. The next pass
                        // counts 1 and 1 and stops.
                        if (charAt == ')') {
                            String candidate = str.substring(start, stop);
                            qi.k_2.g("substring(...)", candidate);
                            int opening = 0;
                            for (int k = 0; k < candidate.length(); k++) {
                                if (candidate.charAt(k) == '(') {
                                    opening++;
                                }
                            }
                            String candidateAgain = str.substring(start, stop);
                            qi.k_2.g("substring(...)", candidateAgain);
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
                            qi.k_2.g("substring(...)", candidate);
                            int opening = 0;
                            for (int k = 0; k < candidate.length(); k++) {
                                if (candidate.charAt(k) == '[') {
                                    opening++;
                                }
                            }
                            String candidateAgain = str.substring(start, stop);
                            qi.k_2.g("substring(...)", candidateAgain);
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
                            // Any other character outside TRAILING_CHARS ends the trim.
                            break;
                        }
                    } else {
                        // Characters listed in UrlChars.TRAILING_CHARS are always cut, whatever
                        // they are.
                        stop--;
                    }
                }
                // The URL runs from the match start up to the trimmed, exclusive stop.
                String url = str.substring(match.b().z, stop);
                qi.k_2.g("substring(...)", url);
                if (yi.t_2.N(url, "www.", true)) {
                    url = "https://".concat(url);
                }
                String scheme = yi.k_2.q0(url, "://").toLowerCase(Locale.ROOT);
                qi.k_2.g("toLowerCase(...)", scheme);
                // Only http and https are accepted. Any other scheme, or an empty remainder after
                // "://", returns null instead of a link.
                if ((!qi.k_2.b(scheme, "http") && !qi.k_2.b(scheme, "https")) || yi.k_2.n0(url, "://", url).length() == 0) {
                    return null;
                }
                // Offsets refer to the argument text and not to the possibly prefixed URL.
                return new DetectedLink(url, match.b().z, stop);
            case 3:
                LeakageData leak = (LeakageData) obj;
                qi.k_2.h("it", leak);
                result = yi.t_2.I(leak.getEmail(), str);
                break;
            default:
                // Unlike the other cases, the default does not null-check its item before
                // delegating.
                result = PopupGate.matchesPair(str, (bi.g_2) obj);
                break;
        }
        // Cases 0, 1, 3 and the default end here as a boxed Boolean.
        return Boolean.valueOf(result);
    }
}
