/*
 * Carries the result of one pick (staged photos, an optional video, notices and an optional error
 * code) as an immutable value with value-based equality, hashing and text form. Missing arguments
 * are filled from a bit mask in the constructor.
 */
package app.attach;

import util.AppLog;
import app.support5.VideoAttachment;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * The outcome of one pick.
 *
 * @property photos staged photo files in pick order.
 * @property video the staged video, or null.
 * @property notices warnings about the pick.
 * @property error an error code for the pick, or null.
 */
public final class AttachmentSelection {
    public final List photos;
    public final VideoAttachment video;
    public final List notices;
    public final Integer error;

    /**
     * Each set bit of i replaces its argument with a default: 1 gives empty photos, 2 a null
     * video, 4 empty notices and 8 a null error. Both list defaults are the same empty-list
     * instance, for example i = 12 keeps only the photos and the video.
     */
    public AttachmentSelection(List list, VideoAttachment videoAttachment, List list2, Integer num, int i) {
        List emptyList = CollectionsKt.emptyList();
        List list3 = (i & 1) != 0 ? emptyList : list;
        // Throws when the photos list is still null after defaulting, so hashCode can call
        // photos.hashCode without a null check.
        Intrinsics.checkNotNullParameter(list3, "photos");
        VideoAttachment videoAttachment2 = (i & 2) != 0 ? null : videoAttachment;
        List list4 = (i & 4) != 0 ? emptyList : list2;
        Integer num2 = (i & 8) != 0 ? null : num;
        this.photos = list3;
        this.video = videoAttachment2;
        this.notices = list4;
        this.error = num2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AttachmentSelection)) {
            return false;
        }
        AttachmentSelection attachmentSelection = (AttachmentSelection) obj;
        return Intrinsics.areEqual(this.photos, attachmentSelection.photos) && Intrinsics.areEqual(this.video, attachmentSelection.video) && Intrinsics.areEqual(this.notices, attachmentSelection.notices) && Intrinsics.areEqual(this.error, attachmentSelection.error);
    }

    public final int hashCode() {
        int hashCode = this.photos.hashCode() * 31;
        VideoAttachment videoAttachment = this.video;
        int hashCode2 = (hashCode + (videoAttachment == null ? 0 : videoAttachment.hashCode())) * 31;
        Integer num = this.error;
        // The running hash, 31 and the notices go to AppLog.hash, and the error's hash, or 0 when
        // null, is added to what comes back.
        return AppLog.hash(hashCode2, 31, this.notices) + (num != null ? num.hashCode() : 0);
    }

    public final String toString() {
        return "AttachmentSelection(photos=" + this.photos + ", video=" + this.video + ", notices=" + this.notices + ", error=" + this.error + ")";
    }
}
