/*
 * Immutable value for one text-size choice: an id, a display name and the label size in sp.
 * labelSp is compared with Float.compare, so NaN equals NaN and 0.0f differs from -0.0f, which
 * keeps equals consistent with Float.hashCode.
 */
package app.shared;

import util.AppLog;

import kotlin.jvm.internal.Intrinsics;

public final class FontScale {

    public final String id;

    public final String name;

    /**
     * Text size for labels, in scale-independent pixels.
     */
    public final float labelSp;

    public FontScale(String id, String name, float labelSp) {
        this.id = id;
        this.name = name;
        this.labelSp = labelSp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FontScale)) {
            return false;
        }
        FontScale fontScale = (FontScale) other;
        if (!Intrinsics.areEqual(this.id, fontScale.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, fontScale.name)) {
            return false;
        }
        if (Float.compare(this.labelSp, fontScale.labelSp) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // id is dereferenced directly, so hashCode needs a non-null id. id and then name are
        // folded with multiplier 31, and labelSp's hash is added last.
        int result = this.id.hashCode();
        return Float.hashCode(this.labelSp) + AppLog.mix(this.name, result * 31, 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FontScale(");
        sb.append("id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", labelSp=");
        sb.append(this.labelSp);
        sb.append(')');
        return sb.toString();
    }
}
