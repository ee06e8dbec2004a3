/*
 * Holds one scanned app's audit result: its package name, display label, the weighted permissions
 * it requested and their summed score. equals, hashCode and toString all read these same four
 * fields, so two entries are equal only when every field matches.
 */
package de.blinkt.openvpn.fragments.antivirus;

import java.util.ArrayList;
import util.AppLog;

public final class AppAuditEntry {
    public final String packageName;
    public final String label;
    /**
     * Stores the list that was passed in without copying it, so changing that list later also
     * changes what equals and hashCode see.
     */
    public final ArrayList riskyPermissions;
    public final int riskScore;
    public AppAuditEntry(String packageName, String label, ArrayList riskyPermissions, int riskScore) {
        this.packageName = packageName;
        this.label = label;
        this.riskyPermissions = riskyPermissions;
        this.riskScore = riskScore;
    }

    @Override
    public final boolean equals(Object
                                  obj) {
        if (this != obj) {
            if ((obj instanceof AppAuditEntry)) {
                AppAuditEntry cls = (AppAuditEntry) obj;
                // packageName, label and riskyPermissions must be non-null; a null field makes
                // this comparison throw NullPointerException.
                if (this.packageName.equals(cls.packageName) && this.label.equals(cls.label) && this.riskyPermissions.equals(cls.riskyPermissions) && this.riskScore == cls.riskScore) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
    @Override
    public final int hashCode() {
        int num = this.packageName.hashCode();
        num = AppLog.mix(this.label, num * 31, 31);
        num = (this.riskyPermissions.hashCode() + num) * 31;
        return Integer.valueOf(this.riskScore).hashCode() + num;
    }
    @Override
    public final String toString() {
        // An entry for a camera-only app comes out as "AppAuditEntry(packageName=com.example.app,
        // label=Example, riskyPermissions=[android.permission.CAMERA], riskScore=3)".
        String str = this.packageName;
        String str2 = this.label;
        StringBuilder sb = new StringBuilder();
        sb.append("AppAuditEntry(packageName=");
        sb.append(str);
        sb.append(", label=");
        sb.append(str2);
        sb.append(", riskyPermissions=");
        sb.append(this.riskyPermissions);
        sb.append(", riskScore=");
        sb.append(this.riskScore);
        sb.append(")");
        return sb.toString();
    }
}
