/*
 * Update state for a downloaded APK ready to install: the version code and a non-null File.
 * InstallSessionJob uses the file as the session content and the version code for the status
 * sender and any FailedState.
 */
package app.update;

import java.io.File;


public final class ReadyState implements UpdateState {
    public final int versionCode;
    public final File file;

    public ReadyState(int i, File file) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(file, "file");
        this.versionCode = i;
        this.file = file;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadyState)) {
            return false;
        }
        ReadyState readyState = (ReadyState) obj;
        return this.versionCode == readyState.versionCode && kotlin.jvm.internal.Intrinsics.areEqual(this.file, readyState.file);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // File equality and hashing follow the abstract path, so two states for the same version
        // and the same path match even when they are separate File objects.
        return this.file.hashCode() + (Integer.hashCode(this.versionCode) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Ready(versionCode=" + this.versionCode + ", file=" + this.file + ")";
    }
}
