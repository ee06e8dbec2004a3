/*
 * Immutable verdict on one URL: status, optional block category, reason text, and optional
 * resolver IP, link to open and HTTPS availability. copy rebuilds a verdict with some fields
 * replaced, and resolveOpenUrl picks the link to open. equals, hashCode and toString cover all
 * seven fields.
 */
package de.blinkt.openvpn.fragments.antivirus;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class UrlVerdict {
    public final String url;
    public final UrlStatus status;
    /**
     * Nullable; hashCode counts null as 0.
     */
    public final BlockCategory category;
    public final String reason;
    /**
     * resolverIp, openUrl and httpsAvailable may be null. A null httpsAvailable is not equal to
     * FALSE in equals.
     */
    public final String resolverIp;
    /**
     * When null, resolveOpenUrl derives the link from url instead.
     */
    public final String openUrl;
    public final Boolean httpsAvailable;

    public UrlVerdict(String url, UrlStatus status, BlockCategory category, String reason, String resolverIp, String openUrl, Boolean httpsAvailable) {
        // Only url and reason are null-checked here; copy also checks status before calling this
        // constructor.
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(reason, "reason");
        this.url = url;
        this.status = status;
        this.category = category;
        this.reason = reason;
        this.resolverIp = resolverIp;
        this.openUrl = openUrl;
        this.httpsAvailable = httpsAvailable;
    }

    // Copy of the verdict; a set bit in mask keeps the original's value for that field
    public static UrlVerdict copy(UrlVerdict verdict, String reason, String openUrl, Boolean httpsAvailable, int mask) {
        // Mask bits: 2 is status, 8 is reason, 0x20 is openUrl and 0x40 is httpsAvailable. A clear
        // status bit sets INSECURE rather than taking an argument. url, category and resolverIp
        // always come from the original. For example, mask 0x62 keeps status, openUrl and
        // httpsAvailable and takes only the new reason. Mask 0 yields INSECURE plus all three
        // arguments.
        UrlStatus insecure = UrlStatus.INSECURE;
        String url = verdict.url;
        UrlStatus status = (mask & 2) != 0 ? verdict.status : insecure;
        BlockCategory category = verdict.category;
        String newReason = (mask & 8) != 0 ? verdict.reason : reason;
        String resolverIp = verdict.resolverIp;
        String newOpenUrl = (mask & 0x20) != 0 ? verdict.openUrl : openUrl;
        Boolean newHttpsAvailable = (mask & 0x40) != 0 ? verdict.httpsAvailable : httpsAvailable;
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(newReason, "reason");
        return new UrlVerdict(url, status, category, newReason, resolverIp, newOpenUrl, newHttpsAvailable);
    }

    public final String resolveOpenUrl() {
        String openUrl = this.openUrl;
        if (openUrl == null) {
            String url = this.url;
            if (StringsKt.startsWith(url, "http", true)) {
                return url;
            }
            return AppLog.concat("https://", url);
        }
        return openUrl;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UrlVerdict)) {
            return false;
        }
        UrlVerdict other = (UrlVerdict) o;
        if (!Intrinsics.areEqual(url, other.url)) {
            return false;
        }
        if (status != other.status) {
            return false;
        }
        if (category != other.category) {
            return false;
        }
        if (!Intrinsics.areEqual(reason, other.reason)) {
            return false;
        }
        if (!Intrinsics.areEqual(resolverIp, other.resolverIp)) {
            return false;
        }
        if (!Intrinsics.areEqual(openUrl, other.openUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(httpsAvailable, other.httpsAvailable)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in constructor order with multiplier 31, counting each null as 0 and
        // passing reason through AppLog.mix. These match the fields equals compares.
        int result = url.hashCode() * 31;
        result = (status.hashCode() + result) * 31;
        BlockCategory category = this.category;
        result = (result + (category == null ? 0 : category.hashCode())) * 31;
        result = AppLog.mix(reason, result, 31);
        String resolverIp = this.resolverIp;
        result = (result + (resolverIp == null ? 0 : resolverIp.hashCode())) * 31;
        String openUrl = this.openUrl;
        result = (result + (openUrl == null ? 0 : openUrl.hashCode())) * 31;
        Boolean httpsAvailable = this.httpsAvailable;
        return result + (httpsAvailable != null ? httpsAvailable.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Produces "UrlVerdict(url=..., status=..., ..., httpsAvailable=...)", with AppLog.append
        // writing the resolverIp and openUrl part.
        StringBuilder builder = new StringBuilder("UrlVerdict(url=");
        builder.append(url);
        builder.append(", status=");
        builder.append(status);
        builder.append(", category=");
        builder.append(category);
        builder.append(", reason=");
        builder.append(reason);
        builder.append(", resolverIp=");
        AppLog.append(builder, resolverIp, ", openUrl=", openUrl, ", httpsAvailable=");
        return builder.append(httpsAvailable).append(")").toString();
    }
}
