/*
 * Immutable value holding a URL split for scanning: the domain, which may be null; the URL to
 * open, which must not be null; and whether the URL is plain http. equals compares all three
 * fields. hashCode folds the nullable domain's hash times 31 with openUrl through AppLog.mix, then
 * adds the Boolean hash.
 */
package de.blinkt.openvpn.fragments.antivirus;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class ParsedUrl {
    public final String domain;
    public final boolean isPlainHttp;
    public final String openUrl;

    public ParsedUrl(String domain, String openUrl, boolean isPlainHttp) {
        Intrinsics.checkNotNullParameter(openUrl, "openUrl");
        this.domain = domain;
        this.openUrl = openUrl;
        this.isPlainHttp = isPlainHttp;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParsedUrl)) {
            return false;
        }
        ParsedUrl parsedUrl = (ParsedUrl) obj;
        return Intrinsics.areEqual(this.domain, parsedUrl.domain) && Intrinsics.areEqual(this.openUrl, parsedUrl.openUrl) && this.isPlainHttp == parsedUrl.isPlainHttp;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.isPlainHttp) + AppLog.mix(this.openUrl, (this.domain == null ? 0 : this.domain.hashCode()) * 31, 31);
    }

    public final String toString() {
        return AppLog.close(AppLog.builder("ParsedUrl(domain=", this.domain, ", openUrl=", this.openUrl, ", isPlainHttp="), this.isPlainHttp, ")");
    }
}
