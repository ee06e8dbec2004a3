/*
 * Describes one attachment of a support message as an immutable value: its position, MessageKind,
 * optional MIME type, size and duration, poster and purged flags, and its URLs. Kind and url are
 * required and checked in the constructor; every other reference field may be null. equals,
 * hashCode and toString all cover the same ten fields, so instances with equal fields behave as
 * one key in sets and maps.
 */
package app.support5;

import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import util.AppLog;

public final class SupportAttachment {
    /**
     * Position of the attachment; it takes part in equality, so the same media at another index is
     * a different value.
     */
    public final int index;
    public final MessageKind kind;
    public final String mime;
    public final Integer width;
    public final Integer height;
    /**
     * Seconds as a nullable Double, unlike the int seconds held by VideoAttachment and
     * VoiceAttachment.
     */
    public final Double durationSec;
    public final boolean hasPoster;
    public final boolean purged;
    public final String url;
    public final String posterUrl;

    public SupportAttachment(int index, MessageKind kind, String mime, Integer width, Integer height,
            Double durationSec, boolean hasPoster, boolean purged, String url, String posterUrl) {
        // A null kind or url throws here, at construction.
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(url, "url");
        this.index = index;
        this.kind = kind;
        this.mime = mime;
        this.width = width;
        this.height = height;
        this.durationSec = durationSec;
        this.hasPoster = hasPoster;
        this.purged = purged;
        this.url = url;
        this.posterUrl = posterUrl;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SupportAttachment)) {
            return false;
        }
        SupportAttachment other = (SupportAttachment) o;
        // Fields are compared in declaration order; nullable ones go through areEqual, so two
        // nulls count as equal.
        if (index != other.index) {
            return false;
        }
        if (kind != other.kind) {
            return false;
        }
        if (!Intrinsics.areEqual(mime, other.mime)) {
            return false;
        }
        if (!Intrinsics.areEqual(width, other.width)) {
            return false;
        }
        if (!Intrinsics.areEqual(height, other.height)) {
            return false;
        }
        if (!Intrinsics.areEqual(durationSec, other.durationSec)) {
            return false;
        }
        if (hasPoster != other.hasPoster) {
            return false;
        }
        if (purged != other.purged) {
            return false;
        }
        if (!Intrinsics.areEqual(url, other.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(posterUrl, other.posterUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31; a null mime, width, height,
        // durationSec or posterUrl adds 0, and the two flags and url are combined through AppLog
        // helpers.
        int result = Integer.hashCode(index) * 31;
        int withKind = (kind.hashCode() + result) * 31;
        int withMime = (withKind + (mime == null ? 0 : mime.hashCode())) * 31;
        int withWidth = (withMime + (width == null ? 0 : width.hashCode())) * 31;
        int withHeight = (withWidth + (height == null ? 0 : height.hashCode())) * 31;
        int withFlags = AppLog.hash(
                AppLog.hash((withHeight + (durationSec == null ? 0 : durationSec.hashCode())) * 31, 31, hasPoster),
                31, purged);
        int withUrl = AppLog.mix(url, withFlags, 31);
        return withUrl + (posterUrl != null ? posterUrl.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The text lists every field by name in declaration order, ending with posterUrl.
        return AppLog.close(new StringBuilder("SupportAttachment(index=").append(index).append(", kind=").append(kind)
                .append(", mime=").append(mime).append(", width=").append(width).append(", height=").append(height)
                .append(", durationSec=").append(durationSec).append(", hasPoster=").append(hasPoster)
                .append(", purged=").append(purged).append(", url="), url, ", posterUrl=", posterUrl, ")");
    }
}
