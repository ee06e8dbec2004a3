/*
 * Holds the process-wide affiliate code and uses it to tag purchase-type analytics events.
 * AffiliateCodeReasserter fills affiliateCode from preferences, and attachAffiliateCode reads it
 * for each event.
 */
package affiliate;

import java.util.Map;
import java.util.Set;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class AffiliateTrackingKt {
    /**
     * Volatile, so a write from a background coroutine is seen by threads that build events; null
     * means no code is known.
     */
    public static volatile String affiliateCode;
    public static final Set<String> AFFILIATE_EVENT_NAMES = SetsKt.setOf(new String[]{"subscription_purchased", "subscription_restored", "purchase_completed", "purchase_successful", "purchase_trial_successful"});
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));

    // Adds the remembered affiliate code to purchase events unless one is already present.
    public static final Map attachAffiliateCode(String eventName, Map props) {
        // For example, "purchase_completed" with props {plan=x} and code ABC gives {plan=x,
        // affiliate_code=ABC}. Other event names, a null code, or props that already hold the key
        // return props unchanged, including null props.
        if (AFFILIATE_EVENT_NAMES.contains(eventName)) {
            String code = affiliateCode;
            if (code != null) {
                if (props != null && props.containsKey("affiliate_code")) {
                    return props;
                }
                // MapsKt.plus returns a new map, so the caller's map is not modified; null props
                // become a map with one entry.
                return MapsKt.plus(props == null ? MapsKt.emptyMap() : props, TuplesKt.to("affiliate_code", code));
            }
        }
        return props;
    }
}
