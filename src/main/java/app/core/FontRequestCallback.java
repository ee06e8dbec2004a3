/*
 * Receives the outcome of one font request started by FontLoader.requestFamily and updates
 * FontLoader's shared static state to match.
 */
package app.core;

import android.graphics.Typeface;

public final class FontRequestCallback extends aj.e0_2 {
    public final String familyId;
    /**
     * Receives the query string that requestFamily passes in; it is used only in the success
     * message.
     */
    public final String familyName;
    public final pi.a_2 fallback;

    public FontRequestCallback(String familyId, String familyName, pi.a_2 fallback) {
        this.familyId = familyId;
        this.familyName = familyName;
        this.fallback = fallback;
    }

    /**
     * Failure path: clears the pending id, while it is still this family's, so a later
     * requestFamily for the same family can retry. The current typeface is left untouched.
     */
    @Override
    public final void I(int reason) {
        if (familyId.equals(FontLoader.pendingFamilyId)) {
            FontLoader.pendingFamilyId = null;
        }
        StringBuilder sb = new StringBuilder("fetch failed for family=");
        sb.append(familyId);
        sb.append(" reason=");
        sb.append(reason);
        sb.append(" — keeping fallback");
        qi.k_2.h("msg", sb.toString());
    }

    @Override
    public final void J(Typeface typeface) {
        // Drops the result when the pending id has moved to another family or been cleared, so a
        // stale reply never replaces the current typeface.
        if (!familyId.equals(FontLoader.pendingFamilyId)) {
            return;
        }
        qi.k_2.h("typeface", typeface);
        // The typeface is written before the id so that readers of the volatile id see a matching
        // typeface.
        FontLoader.currentTypeface = typeface;
        FontLoader.currentFamilyId = familyId;
        FontLoader.pendingFamilyId = null;
        StringBuilder sb = new StringBuilder("retrieved '");
        sb.append(familyName);
        sb.append("' for family=");
        sb.append(familyId);
        qi.k_2.h("msg", sb.toString());
        // The stored callback runs only after the new typeface is published, and anything it
        // throws is swallowed so the state above stays.
        try {
            pi.a_2 supplier = fallback;
            supplier.invoke();
        } catch (Throwable throwable) {
        }
    }
}
