/*
 * Immutable description of one colour preset, made of an id (the value ThemeManager saves), a
 * display name and two gradient colour strings. equals, hashCode and toString cover all four
 * fields.
 */
package app.shared;

import util.AppLog;

public final class ThemePreset {
    public final String id;
    public final String name;
    public final String gradStart;
    public final String gradEnd;

    public ThemePreset(String presetId, String presetName, String gradientStart, String gradientEnd) {
        this.id = presetId;
        this.name = presetName;
        this.gradStart = gradientStart;
        this.gradEnd = gradientEnd;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThemePreset)) {
            return false;
        }
        ThemePreset themePreset = (ThemePreset) other;
        // All four fields compare null-safely here.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.id, themePreset.id) || !kotlin.jvm.internal.Intrinsics.areEqual(this.name, themePreset.name) || !kotlin.jvm.internal.Intrinsics.areEqual(this.gradStart, themePreset.gradStart) || !kotlin.jvm.internal.Intrinsics.areEqual(this.gradEnd, themePreset.gradEnd)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Draws on the same four fields that equals compares. id and gradEnd are dereferenced
        // directly, so both must be non-null for hashing.
        return this.gradEnd.hashCode() + AppLog.mix(this.gradStart, AppLog.mix(this.name, this.id.hashCode() * 31, 31), 31);
    }

    public final String toString() {
        StringBuilder n = AppLog.builder("Preset(id=", this.id, ", name=", this.name, ", gradStart=");
        n.append(this.gradStart);
        n.append(", gradEnd=");
        n.append(this.gradEnd);
        n.append(")");
        return n.toString();
    }
}
