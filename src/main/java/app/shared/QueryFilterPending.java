/*
 * The members and kinds of app.shared.QueryFilter (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into QueryFilter when what it uses comes in.
 */
package app.shared;

import app.util.text.MatchResultImpl;
import app.util.text.StringMatchers;
import core.Pair2;
import de.blinkt.openvpn.feature.ixrolix.model.LeakageData;
import de.blinkt.openvpn.feature.support.ui.conversation.EngineHost;
import de.blinkt.openvpn.feature.support.ui.conversation.LinkMatch;
import de.blinkt.openvpn.models.NotificationItem;
import de.blinkt.openvpn.ui.PopupGate;
import kotlin.jvm.internal.Intrinsics;
import java.util.Locale;

/**
 * Holds kind-selected predicates and a link extractor that all read the shared query string.
 * invoke casts its argument according to kind and either tests it against query or, for kind 2,
 * turns a regex match over query into a LinkMatch. Kind 0 compares a notification id and kind 3
 * matches a leak record's email, while kind 2 trims and checks a URL span. Every other kind goes
 * to PopupGate.matchesWaiting with a Pair2. Nothing here changes kind or query, so each call
 * depends only on those two fields and its argument.
 */
final class QueryFilterPending {

    // cases of: public final Object invoke(Object p1)
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0:
                NotificationItem it = (NotificationItem) p1;
                Intrinsics.checkNotNullParameter("it", it);
                // Exact equality through Intrinsics.areEqual, so a null id matches only a null
                // query, with no trimming or case folding.
                return Boolean.valueOf(Intrinsics.areEqual(it.getId(), query));
            case 2:
                MatchResultImpl m = (MatchResultImpl) p1;
                Intrinsics.checkNotNullParameter("m", m);
                int start = m.getRange().first;
                // The match range is inclusive, so adding one gives an exclusive end for
                // substring; a match over indexes 4..22 yields end 23.
                int end = m.getRange().last + 1;
                // Trim trailing punctuation and unbalanced closing brackets from the link
                while (end > start) {
                    // Each pass looks at the last kept character and drops it outright if it is in
                    // EngineHost.trailingChars. The loop stops once end reaches start or a
                    // character is kept.
                    char c = query.charAt(end - 1);
                    boolean z = true;
                    if (!EngineHost.trailingChars.contains(c)) {
                        if (c == ')') {
                            String substring = query.substring(start, end);
                            Intrinsics.checkNotNullExpressionValue("substring(...)", substring);
                            int i = 0;
                            for (int i2 = 0; i2 < substring.length(); i2++) {
                                if (substring.charAt(i2) == '(') {
                                    i++;
                                }
                            }
                            String substring2 = query.substring(start, end);
                            Intrinsics.checkNotNullExpressionValue("substring(...)", substring2);
                            int i3 = 0;
                            for (int i4 = 0; i4 < substring2.length(); i4++) {
                                if (substring2.charAt(i4) == ')') {
                                    i3++;
                                }
                            }
                            if (i < i3) {
                                end--;
                            } else {
                                break;
                            }
                        } else if (c == ']') {
                            // Square brackets follow the same rule as parentheses, so an unpaired
                            // trailing ']' is cut but a balanced one is kept.
                            String substring3 = query.substring(start, end);
                            Intrinsics.checkNotNullExpressionValue("substring(...)", substring3);
                            int i5 = 0;
                            for (int i6 = 0; i6 < substring3.length(); i6++) {
                                if (substring3.charAt(i6) == '[') {
                                    i5++;
                                }
                            }
                            String substring4 = query.substring(start, end);
                            Intrinsics.checkNotNullExpressionValue("substring(...)", substring4);
                            int i7 = 0;
                            for (int i8 = 0; i8 < substring4.length(); i8++) {
                                if (substring4.charAt(i8) == ']') {
                                    i7++;
                                }
                            }
                            if (i5 < i7) {
                                end--;
                            } else {
                                break;
                            }
                        } else {
                            // Any other character ends trimming with the span as it stands.
                            z = false;
                        }
                        if (!z) {
                            break;
                        }
                    } else {
                        end--;
                    }
                }
                String substring5 = query.substring(m.getRange().first, end);
                Intrinsics.checkNotNullExpressionValue("substring(...)", substring5);
                if (StringMatchers.startsWith(substring5, "www.", true)) {
                    substring5 = "https://".concat(substring5);
                }
                String lowerCase2 = StringUtils.substringBefore(substring5, "://").toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue("toLowerCase(...)", lowerCase2);
                if ((lowerCase2.equals("http") || lowerCase2.equals("https")) && StringUtils.substringAfter(substring5, "://", substring5).length() != 0) {
                    return new LinkMatch(substring5, m.getRange().first, end);
                }
                return null;
            case 3:
                LeakageData it2 = (LeakageData) p1;
                Intrinsics.checkNotNullParameter("it", it2);
                return Boolean.valueOf(StringMatchers.matchesText(it2.getEmail(), query));
            default:
                // The argument is cast to Pair2 here; any kind without its own case, including 1,
                // lands in this branch.
                return Boolean.valueOf(PopupGate.matchesWaiting(query, (Pair2) p1));
        }
    }

}
