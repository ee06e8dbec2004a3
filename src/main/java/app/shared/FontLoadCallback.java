/*
 * Receives the outcome of one font request and applies it to FontProvider's shared static fields.
 * A success for the pending family stores the typeface and family, then runs onLoaded. A failure
 * leaves the cached typeface in place as the fallback.
 */
package app.shared;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;
import kotlin.jvm.functions.Function0;

/**
 * Handles a font fetch result. Both outcomes clear FontProvider.pendingFamilyId while it is still
 * this family's; the result of a family no longer pending is dropped.
 */
public final class FontLoadCallback extends FontsContractCompat.FontRequestCallback {
    public final String family;
    public final String label;
    public final Function0 onLoaded;

    public FontLoadCallback(String family, String label, Function0 onLoaded) {
        this.family = family;
        this.label = label;
        this.onLoaded = onLoaded;
    }

    @Override
    public void onTypefaceRequestFailed(int reason){
        Typeface typeface = FontProvider.cachedTypeface;
        // Matching on family keeps an older request's failure from clearing a newer request's
        // marker. For example, with A requested and then B, pendingFamilyId is B, and A's failure
        // leaves it set.
        if (this.family.equals(FontProvider.pendingFamilyId)) {
            FontProvider.pendingFamilyId = null;
        }
        Diagnostics.logMessage("fetch failed for family=" + this.family + " reason=" + reason + " — keeping fallback");
    }
    @Override
    public void onTypefaceRetrieved(Typeface typeface) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(typeface, "typeface");
        if (!this.family.equals(FontProvider.pendingFamilyId)) {
            return;
        }
        // cachedTypeface and lastFamilyId are written before the pending marker is cleared, and
        // onLoaded runs after all three, so the callback sees the new typeface in place.
        FontProvider.cachedTypeface = typeface;
        FontProvider.lastFamilyId = this.family;
        FontProvider.pendingFamilyId = null;
        Diagnostics.logMessage("retrieved '" + this.label + "' for family=" + this.family);
        try {
            // Any Throwable from onLoaded is swallowed, so a failing listener cannot interrupt or
            // undo the stored result.
            this.onLoaded.invoke();
        } catch (Throwable th) {
        }
    }
}
