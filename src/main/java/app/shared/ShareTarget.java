/*
 * Immutable value describing one share destination by display label, icon, package name and
 * component class name. equals compares all four fields, and hashCode and toString combine them in
 * the same order.
 */
package app.shared;

import android.graphics.drawable.Drawable;


import util.AppLog;

import kotlin.jvm.internal.Intrinsics;

public final class ShareTarget {
    public final String label;
    public final Drawable icon;
    public final String packageName;
    public final String className;

    public ShareTarget(String str, Drawable drawable, String str2, String str3) {
        this.label = str;
        this.icon = drawable;
        this.packageName = str2;
        this.className = str3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShareTarget)) {
            return false;
        }
        ShareTarget shareTarget = (ShareTarget) obj;
        // Drawable does not override equals, so two targets with identical strings but separate
        // icon instances compare unequal.
        return Intrinsics.areEqual(this.label, shareTarget.label) && Intrinsics.areEqual(this.icon, shareTarget.icon) && Intrinsics.areEqual(this.packageName, shareTarget.packageName) && Intrinsics.areEqual(this.className, shareTarget.className);
    }

    @Override
    public final int hashCode() {
        // Calls hashCode directly on label, icon and className, so these must be non-null before
        // the object is hashed. The label and icon are combined as icon + label*31, multiplied by
        // 31 and passed with packageName to AppLog.mix.
        return this.className.hashCode() + AppLog.mix(this.packageName, (this.icon.hashCode() + (this.label.hashCode() * 31)) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ShareTarget(label=");
        sb.append(this.label);
        sb.append(", icon=");
        sb.append(this.icon);
        sb.append(", packageName=");
        return AppLog.close(sb, this.packageName, ", className=", this.className, ")");
    }
}
