/*
 * Immutable value for one published release: version code and name, the lowest version code still
 * supported, release notes, download URL, SHA-256 digest and size in bytes. Equality, hashing and
 * the text form all cover all seven fields, so two releases match only when every field matches.
 */
package app.update;


import util.AppLog;




public final class AppRelease {
    /**
     * Matches exactly 64 lowercase hex characters, the text length of a 256-bit digest; uppercase
     * hex does not match, and nothing in this class applies the pattern to sha256.
     */
    public static final kotlin.text.Regex SHA256_PATTERN = new kotlin.text.Regex("^[0-9a-f]{64}$");
    public final int versionCode;
    public final String versionName;
    public final int minSupportedVersionCode;
    public final String notes;
    public final String apkUrl;
    public final String sha256;
    public final long sizeBytes;

    /**
     * Arguments map in order to versionCode, versionName, minSupportedVersionCode, notes, apkUrl,
     * sha256, sizeBytes; only versionName and notes are checked for null, so apkUrl and sha256 may
     * be null.
     */
    public AppRelease(int i, String str, int i2, String str2, String str3, String str4, long j) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "versionName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "notes");
        this.versionCode = i;
        this.versionName = str;
        this.minSupportedVersionCode = i2;
        this.notes = str2;
        this.apkUrl = str3;
        this.sha256 = str4;
        this.sizeBytes = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppRelease)) {
            return false;
        }
        AppRelease appRelease = (AppRelease) obj;
        return this.versionCode == appRelease.versionCode && kotlin.jvm.internal.Intrinsics.areEqual(this.versionName, appRelease.versionName) && this.minSupportedVersionCode == appRelease.minSupportedVersionCode && kotlin.jvm.internal.Intrinsics.areEqual(this.notes, appRelease.notes) && kotlin.jvm.internal.Intrinsics.areEqual(this.apkUrl, appRelease.apkUrl) && kotlin.jvm.internal.Intrinsics.areEqual(this.sha256, appRelease.sha256) && this.sizeBytes == appRelease.sizeBytes;
    }

    @Override
    public final int hashCode() {
        // Starts from versionCode times 31 and feeds versionName, minSupportedVersionCode, notes,
        // apkUrl and sha256 in turn through nested AppLog.mix calls, each given 31; the size hash
        // is then added last without a further multiply.
        int e = AppLog.mix(this.sha256, AppLog.mix(this.apkUrl, AppLog.mix(this.notes, AppLog.mix(this.minSupportedVersionCode, AppLog.mix(this.versionName, Integer.hashCode(this.versionCode) * 31, 31), 31), 31), 31), 31);
        return Long.hashCode(this.sizeBytes) + e;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AppRelease(versionCode=");
        sb.append(this.versionCode);
        sb.append(", versionName=");
        sb.append(this.versionName);
        sb.append(", minSupportedVersionCode=");
        sb.append(this.minSupportedVersionCode);
        sb.append(", notes=");
        sb.append(this.notes);
        sb.append(", apkUrl=");
        // The labels are passed in order, so the text keeps the sequence apkUrl, sha256, sizeBytes
        // and ends with a closing parenthesis.
        AppLog.append(sb, this.apkUrl, ", sha256=", this.sha256, ", sizeBytes=");
        return AppLog.close(sb, this.sizeBytes, ")");
    }
}
