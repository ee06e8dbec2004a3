/*
 * Value holder for one colour preset: an id, a display name and two gradient colour strings.
 * Equality, hashing and toString all cover the same four fields, so equal presets also hash alike.
 */
package app.core;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class ThemePreset {
    public final String gradEnd;
    public final String gradStart;
    public final String presetId;
    public final String presetName;

    public ThemePreset(String presetId, String presetName, String gradStart, String gradEnd) {
        this.presetId = presetId;
        this.presetName = presetName;
        this.gradStart = gradStart;
        this.gradEnd = gradEnd;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThemePreset)) {
            return false;
        }
        ThemePreset themePreset = (ThemePreset) other;
        // Intrinsics.areEqual tolerates null on either side, so equals works with null fields.
        if (!Intrinsics.areEqual(this.presetId, themePreset.presetId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.presetName, themePreset.presetName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gradStart, themePreset.gradStart)) {
            return false;
        }
        return Intrinsics.areEqual(this.gradEnd, themePreset.gradEnd);
    }

    @Override
    public final int hashCode() {
        // presetId and gradEnd are dereferenced directly, so hashing needs both to be non-null.
        return this.gradEnd.hashCode() + AppLog.mix(this.gradStart, AppLog.mix(this.presetName, this.presetId.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        // Builds text of the form Preset(id=..., name=..., gradStart=..., gradEnd=...) through the
        // AppLog helpers.
        return AppLog.close(AppLog.builder("Preset(id=", this.presetId, ", name=", this.presetName, ", gradStart="), this.gradStart, ", gradEnd=", this.gradEnd, ")");
    }
}
