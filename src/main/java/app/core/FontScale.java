/*
 * Immutable value for one font size option: an id, a display name and a label size in sp. Equality
 * and hashing use all three fields, and toString prints them in the form FontScale(id=…, name=…,
 * labelSp=…).
 */
package app.core;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class FontScale {

    public final String id;

    public final String name;

    public final float labelSp;

    public FontScale(String id, String name, float labelSp) {
        this.id = id;
        this.name = name;
        this.labelSp = labelSp;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FontScale)) {
            return false;
        }
        FontScale fontScale = (FontScale) o;
        // Float.compare treats a NaN labelSp as equal to itself and tells 0.0f apart from -0.0f,
        // which == would not do.
        return Intrinsics.areEqual(this.id, fontScale.id) && Intrinsics.areEqual(this.name, fontScale.name) && Float.compare(this.labelSp, fontScale.labelSp) == 0;
    }

    public final int hashCode() {
        int m = AppLog.mix(this.name, this.id.hashCode() * 31, 31);
        return Float.hashCode(this.labelSp) + m;
    }

    public final String toString() {
        String str = this.id;
        String str2 = this.name;
        float f = this.labelSp;
        StringBuilder m = AppLog.builder("FontScale(id=", str, ", name=", str2, ", labelSp=");
        m.append(f);
        m.append(")");
        return m.toString();
    }
}
