package app.core;

import android.graphics.Typeface;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class FontRequestCallback extends aj.e0_2 {
    public final String familyId;
    public final String familyName;
    public final Function0 fallback;

    public FontRequestCallback(String familyId, String familyName, Function0 fallback) {
        this.familyId = familyId;
        this.familyName = familyName;
        this.fallback = fallback;
    }

    /**
     * Failure path: clears the pending id so a later requestFamily for the same family can retry.
     * The current typeface is left untouched.
     */
    @Override
    public final void I(int reason) {
        FontLoader.pendingFamilyId = null;
        StringBuilder sb = new StringBuilder("fetch failed for family=");
        sb.append(familyId);
        sb.append(" reason=");
        sb.append(reason);
        sb.append(" — keeping fallback");
        Intrinsics.checkNotNullParameter(sb.toString(), "msg");
    }

    @Override
    public final void J(Typeface typeface) {
        Intrinsics.checkNotNullParameter(typeface, "typeface");
        FontLoader.currentTypeface = typeface;
        FontLoader.currentFamilyId = familyId;
        FontLoader.pendingFamilyId = null;
        StringBuilder sb = new StringBuilder("retrieved '");
        sb.append(familyName);
        sb.append("' for family=");
        sb.append(familyId);
        Intrinsics.checkNotNullParameter(sb.toString(), "msg");
        try {
            Function0 supplier = fallback;
            supplier.invoke();
        } catch (Throwable throwable) {
        }
    }
}
