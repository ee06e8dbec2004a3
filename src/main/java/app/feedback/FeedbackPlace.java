package app.feedback;

import de.blinkt.openvpn.feature.support.api.dto.TicketSource;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The places where the app may ask for feedback. key names the place in analytics and in the
 * per-place prompt preferences; checksPremium places are skipped for premium users;
 * allowsAttachments places offer an attachment.
 */
public enum FeedbackPlace {
    // In the order of CommonUtils.feedbackForPlace, which picks each place's copy by its ordinal.
    PAYMENT_BACKED_OUT("payment_backed_out", false, false),
    PAYMENT_FAILED("payment_failed", false, false),
    UPGRADE_CLOSED("upgrade_closed", true, false),
    PREMIUM_ENDED("premium_ended", true, false),
    CONNECTION_DROPPED("connection_dropped", false, true),
    FIRST_CONNECT_FAILED("first_connect_failed", false, true),
    SHORT_SESSIONS("short_sessions", false, true),
    SERVER_HOPPING("server_hopping", false, true),
    RENEWAL_OFF("renewal_off", false, false),
    CONNECTION_FAILED("connection_failed", false, true);

    public static final EnumEntries<FeedbackPlace> ENTRIES = EnumEntriesKt.enumEntries(values());
    public final String key;
    public final boolean checksPremium;
    public final boolean allowsAttachments;
    /** What a ticket sent from this place's sheet names as its source. */
    public final TicketSource source;

    FeedbackPlace(String key, boolean checksPremium, boolean allowsAttachments) {
        this.key = key;
        this.checksPremium = checksPremium;
        this.allowsAttachments = allowsAttachments;
        this.source = TicketSource.Companion.fromWire(key);
    }
}
