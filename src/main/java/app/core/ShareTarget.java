/*
 * Value holder for a share target's label, icon, package name and class name, with equality,
 * hashing and a text form all built from the four fields.
 */
package app.core;

import android.graphics.drawable.Drawable;

import util.AppLog;

import kotlin.jvm.internal.Intrinsics;

public final class ShareTarget {
    public final String className;
    public final Drawable icon;
    public final String label;
    public final String packageName;

    public ShareTarget(String label, Drawable icon, String packageName, String className) {
        this.label = label;
        this.icon = icon;
        this.packageName = packageName;
        this.className = className;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShareTarget)) {
            return false;
        }
        ShareTarget shareTarget = (ShareTarget) obj;
        // Intrinsics.areEqual tolerates nulls, but Drawable keeps Object's identity equals. Two
        // targets built with separately loaded icons are therefore unequal even when every string
        // matches.
        return Intrinsics.areEqual(this.label, shareTarget.label) && Intrinsics.areEqual(this.icon, shareTarget.icon) && Intrinsics.areEqual(this.packageName, shareTarget.packageName) && Intrinsics.areEqual(this.className, shareTarget.className);
    }

    public final int hashCode() {
        // Unlike equals, this calls hashCode on label, icon and className directly, so each must
        // be non-null before the object is hashed, for example as a map key or set element.
        return this.className.hashCode() + AppLog.mix(this.packageName, (this.icon.hashCode() + (this.label.hashCode() * 31)) * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ShareTarget(label=");
        sb.append(this.label);
        sb.append(", icon=");
        sb.append(this.icon);
        sb.append(", packageName=");
        return AppLog.close(sb, this.packageName, ", className=", this.className, ")");
    }
}
