/*
 * Mode 0 (PREMIUM_ONLY) reports restricted, filters by tier and rejects names ending in -free
 * unless free entries are allowed. Every other mode, UNRESTRICTED included, reports neither and
 * allows every name.
 */
package policy;

import java.util.Locale;
import kotlin.text.StringsKt;


public final class PolicyMode implements Policy {
    public static final PolicyMode PREMIUM_ONLY = new PolicyMode(0);
    public static final PolicyMode UNRESTRICTED = new PolicyMode(1);
    public final int mode;

    public PolicyMode(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean isRestricted() {
        switch (this.mode) {
            case 0:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean isAllowed(String name, boolean allowFree) {
        switch (this.mode) {
            case 0:
                String lowerCase;
                if (name != null) {
                    // Trimming and lowercasing with Locale.ROOT make the suffix test ignore
                    // surrounding spaces and case without locale-specific rules, so " Tokyo-FREE "
                    // becomes "tokyo-free".
                    lowerCase = StringsKt.trim(name).toString().toLowerCase(Locale.ROOT);
                } else {
                    lowerCase = null;
                }
                // A null name matches neither suffix and is therefore allowed.
                boolean premium = lowerCase != null && StringsKt.endsWith(lowerCase, "-premium", false);
                boolean free = lowerCase != null && StringsKt.endsWith(lowerCase, "-free", false);
                // Only free entries are rejected, unless free ones are explicitly allowed
                return premium || allowFree || !free;
            default:
                return true;
        }
    }

    @Override
    public final boolean filtersByTier() {
        switch (this.mode) {
            case 0:
                return true;
            default:
                return false;
        }
    }
}
