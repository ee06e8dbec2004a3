/*
 * Immutable outbox ticket for a media upload belonging to a client ticket. It carries a kind, a
 * list of file paths, an optional poster and optional size, duration, caption and reply flag, plus
 * its own random id and queue bookkeeping. getFiles exposes the files together with the poster.
 * The two with-methods produce updated copies through a wide bitmask copy that always keeps the
 * media fields.
 */
package app.outbox;

import util.AppLog;







import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import kotlin.collections.CollectionsKt;

public final class MediaTicket extends Ticket {
    public final String clientTicketId;
    public final MediaKind kind;
    /**
     * Holds the media file paths without the poster; getFiles adds the poster. This list must be
     * non-null for getFiles to work.
     */
    public final List files;
    public final boolean queuedWhileSignedIn;
    public final String posterPath;
    public final Integer durationSec;
    public final Integer width;
    public final Integer height;
    public final String caption;
    public final Boolean replyWanted;
    public final String id;
    public final long createdAt;
    public final int attempts;
    public final ItemStatus state;
    public final long seq;

    public MediaTicket(String clientTicketId, MediaKind kind, List files, boolean queuedWhileSignedIn, String posterPath, Integer durationSec, Integer width, Integer height, String caption, Boolean replyWanted, String id, long createdAt, int attempts, ItemStatus state, long seq) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clientTicketId, "clientTicketId");
        this.clientTicketId = clientTicketId;
        this.kind = kind;
        this.files = files;
        this.queuedWhileSignedIn = queuedWhileSignedIn;
        this.posterPath = posterPath;
        this.durationSec = durationSec;
        this.width = width;
        this.height = height;
        this.caption = caption;
        this.replyWanted = replyWanted;
        this.id = id;
        this.createdAt = createdAt;
        this.attempts = attempts;
        this.state = state;
        this.seq = seq;
    }

    /**
     * Convenience constructor for a new ticket. Mask bits 16, 32, 64 and 128 null out posterPath,
     * durationSec, width and height respectively; for example, mask 48 drops the poster and the
     * duration. caption always starts null. The ticket gets a fresh UUID id, a createdAt, attempts
     * and seq of zero, and QUEUED status.
     */
    public MediaTicket(String clientTicketId, MediaKind kind, List files, boolean queuedWhileSignedIn, String posterPath, Integer durationSec, Integer width, Integer height, Boolean replyWanted, int mask) {
        this(clientTicketId, kind, files, queuedWhileSignedIn, (mask & 16) != 0 ? null : posterPath, (mask & 32) != 0 ? null : durationSec, (mask & 64) != 0 ? null : width, (mask & 128) != 0 ? null : height, null, replyWanted, randomId(), 0L, 0, ItemStatus.QUEUED, 0L);
    }

    /**
     * A set mask bit keeps the source value: 4 for files, 16 for posterPath, 2048 for createdAt,
     * 4096 for attempts, 8192 for state and 16384 for seq. Every other field is always copied from
     * source, including id and clientTicketId.
     */
    public static MediaTicket copy(MediaTicket source, ArrayList newFiles, String newPosterPath, long newCreatedAt, int newAttempts, ItemStatus newState, long newSeq, int mask) {
        List files;
        String clientTicketId = source.clientTicketId;
        MediaKind kind = source.kind;
        if ((mask & 4) != 0) {
            files = source.files;
        } else {
            files = newFiles;
        }
        boolean queuedWhileSignedIn = source.queuedWhileSignedIn;
        String posterPath = (mask & 16) != 0 ? source.posterPath : newPosterPath;
        Integer durationSec = source.durationSec;
        Integer width = source.width;
        Integer height = source.height;
        String caption = source.caption;
        Boolean replyWanted = source.replyWanted;
        String id = source.id;
        long createdAt = (mask & 2048) != 0 ? source.createdAt : newCreatedAt;
        return new MediaTicket(clientTicketId, kind, files, queuedWhileSignedIn, posterPath, durationSec, width, height, caption, replyWanted, id, createdAt, (mask & 4096) != 0 ? source.attempts : newAttempts, (mask & 8192) != 0 ? source.state : newState, (mask & 16384) != 0 ? source.seq : newSeq);
    }

    /**
     * Builds the per-ticket id from a random UUID string.
     */
    private static String randomId() {
        String uuid = UUID.randomUUID().toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
        return uuid;
    }

    @Override
    public final int getAttempts() {
        return this.attempts;
    }

    @Override
    public final String getClientTicketId() {
        return this.clientTicketId;
    }

    @Override
    public final long getCreatedAt() {
        return this.createdAt;
    }

    /**
     * Returns a new list holding the media files first and the poster last. For example, files [a,
     * b] with poster p give [a, b, p], and a null poster gives [a, b].
     */
    @Override
    public final List getFiles() {
        String posterPath = this.posterPath;
        // The poster, if any, is uploaded along with the media files
        return kotlin.collections.CollectionsKt.plus((Collection) this.files, (Iterable) (posterPath != null ? CollectionsKt.listOf(posterPath) : kotlin.collections.CollectionsKt.emptyList()));
    }

    /**
     * Returns the random id from construction, which differs from clientTicketId, unlike
     * CreateTicket.
     */
    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final boolean isQueuedWhileSignedIn() {
        return this.queuedWhileSignedIn;
    }

    @Override
    public final long getSeq() {
        return this.seq;
    }

    @Override
    public final ItemStatus getState() {
        return this.state;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaTicket)) {
            return false;
        }
        MediaTicket mediaTicket = (MediaTicket) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.clientTicketId, mediaTicket.clientTicketId)) {
            return false;
        }
        if (this.kind != mediaTicket.kind) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.files, mediaTicket.files)) {
            return false;
        }
        if (this.queuedWhileSignedIn != mediaTicket.queuedWhileSignedIn) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.posterPath, mediaTicket.posterPath)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.durationSec, mediaTicket.durationSec)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.width, mediaTicket.width)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.height, mediaTicket.height)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.caption, mediaTicket.caption)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.replyWanted, mediaTicket.replyWanted)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.id, mediaTicket.id)) {
            return false;
        }
        if (this.createdAt != mediaTicket.createdAt) {
            return false;
        }
        if (this.attempts != mediaTicket.attempts) {
            return false;
        }
        if (this.state != mediaTicket.state) {
            return false;
        }
        return this.seq == mediaTicket.seq;
    }

    /**
     * Chains every field that equals compares through multiplications by 31, with each nullable
     * field (poster, duration, width, height, caption, replyWanted) contributing 0 when it is
     * null.
     */
    @Override
    public final int hashCode() {
        int base = AppLog.hash(AppLog.hash((this.kind.hashCode() + (this.clientTicketId.hashCode() * 31)) * 31, 31, this.files), 31, this.queuedWhileSignedIn);
        String posterPath = this.posterPath;
        int withPoster = (base + (posterPath == null ? 0 : posterPath.hashCode())) * 31;
        Integer durationSec = this.durationSec;
        int withDuration = (withPoster + (durationSec == null ? 0 : durationSec.hashCode())) * 31;
        Integer width = this.width;
        int withWidth = (withDuration + (width == null ? 0 : width.hashCode())) * 31;
        Integer height = this.height;
        int withHeight = (withWidth + (height == null ? 0 : height.hashCode())) * 31;
        String caption = this.caption;
        int withCaption = (withHeight + (caption == null ? 0 : caption.hashCode())) * 31;
        Boolean replyWanted = this.replyWanted;
        return Long.hashCode(this.seq) + ((this.state.hashCode() + AppLog.mix(this.attempts, AppLog.hash(AppLog.mix(this.id, (withCaption + (replyWanted != null ? replyWanted.hashCode() : 0)) * 31, 31), 31, this.createdAt), 31)) * 31);
    }

    /**
     * Mask 14335 is 8192+4096+2047. That sets bits 4 and 16, so files and poster are kept and the
     * null arguments are ignored. Bits 4096 and 8192 keep attempts and state, while the clear bits
     * 2048 and 16384 take createdAt and seq from the arguments.
     */
    @Override
    public final Ticket withCreatedAtAndSeq(long seq, long createdAt) {
        return copy(this, null, null, createdAt, 0, null, seq, 14335);
    }

    /**
     * Mask 20479 is 16384+4095. That keeps files, poster, createdAt (bit 2048) and seq (bit
     * 16384), while the clear bits 4096 and 8192 take attempts and state from the arguments.
     */
    @Override
    public final Ticket withStateAndAttempts(ItemStatus state, int attempts) {
        return copy(this, null, null, 0L, attempts, state, 0L, 20479);
    }

    @Override
    public final String toString() {
        return "Media(clientTicketId=" + this.clientTicketId + ", kind=" + this.kind + ", files=" + this.files + ", queuedWhileSignedIn=" + this.queuedWhileSignedIn + ", posterPath=" + this.posterPath + ", durationSec=" + this.durationSec + ", width=" + this.width + ", height=" + this.height + ", caption=" + this.caption + ", replyWanted=" + this.replyWanted + ", id=" + this.id + ", createdAt=" + this.createdAt + ", attempts=" + this.attempts + ", state=" + this.state + ", seq=" + this.seq + ")";
    }
}
