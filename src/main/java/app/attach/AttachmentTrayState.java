/*
 * Models the tray as an immutable value that each operation replaces with a new one.
 * applySelection merges a pick into the staged photos and video, and caps photos at 3. It keeps a
 * video only when no photo remains. rejected runs that same merge to report which parts of a pick
 * would be lost. removePhoto goes through copy$default, which keeps chosen fields by bit mask and
 * clears the notices unless told to keep them.
 */
package app.attach;

import util.AppLog;
import app.support5.VideoAttachment;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * What the tray shows.
 *
 * @property photos staged photo files, oldest first, at most 3.
 * @property video the staged video, or null; only kept while there are no photos.
 * @property preparingPercent the preparation progress, or null when idle.
 * @property notices warnings from the most recent pick.
 * @property error an error code from the most recent pick, or null.
 */
public final class AttachmentTrayState {
    public final List photos;
    public final VideoAttachment video;
    public final Integer preparingPercent;
    public final List notices;
    public final Integer error;

    /**
     * Bit 1 of i gives empty photos and bit 2 a null video. Progress and error always start null
     * and notices always start empty.
     */
    public AttachmentTrayState(ArrayList arrayList, VideoAttachment videoAttachment, int i) {
        this((i & 1) != 0 ? CollectionsKt.emptyList() : arrayList, (i & 2) != 0 ? null : videoAttachment, null, CollectionsKt.emptyList(), null);
    }

    public AttachmentTrayState(List list, VideoAttachment videoAttachment, Integer num, List list2, Integer num2) {
        Intrinsics.checkNotNullParameter(list, "photos");
        Intrinsics.checkNotNullParameter(list2, "notices");
        this.photos = list;
        this.video = videoAttachment;
        this.preparingPercent = num;
        this.notices = list2;
        this.error = num2;
    }

    /**
     * Copies [state], taking each value from [state] where its bit is set in [i]; the notices are
     * otherwise cleared.
     */
    public static AttachmentTrayState copy$default(AttachmentTrayState state, List list, VideoAttachment videoAttachment, Integer num, Integer num2, int i) {
        List photos = (i & 1) != 0 ? state.photos : list;
        VideoAttachment video = (i & 2) != 0 ? state.video : videoAttachment;
        Integer preparingPercent = (i & 4) != 0 ? state.preparingPercent : num;
        // There is no notices argument: without bit 8 the notices always become an empty list.
        List notices = (i & 8) != 0 ? state.notices : CollectionsKt.emptyList();
        // Bit 0x10 keeps the old error; otherwise num2 is taken, which may be null.
        Integer error = (i & 0x10) != 0 ? state.error : num2;
        Intrinsics.checkNotNullParameter(photos, "photos");
        Intrinsics.checkNotNullParameter(notices, "notices");
        return new AttachmentTrayState(photos, video, preparingPercent, notices, error);
    }

    public final AttachmentTrayState applySelection(AttachmentSelection attachmentSelection) {
        Intrinsics.checkNotNullParameter(attachmentSelection, "selection");
        // The picked photos are appended after the staged ones and only the first 3 are kept, so
        // staged photos win. For example, 2 staged plus 3 picked keeps the 2 staged and the first
        // picked photo.
        List take = CollectionsKt.take(CollectionsKt.plus((Collection) this.photos, (Iterable) attachmentSelection.photos), 3);
        // If any photo remains, the video is null. Otherwise it is the picked video when there is
        // one, else the staged video. Progress resets to null, and notices and error are replaced
        // by the pick's.
        return new AttachmentTrayState(take, take.isEmpty() ? attachmentSelection.video != null ? attachmentSelection.video : this.video : null, null, attachmentSelection.notices, attachmentSelection.error);
    }

    public final boolean hasAttachments() {
        // ^ true negates isEmpty, so this is true when at least one photo or a video is staged.
        return (this.photos.isEmpty() ^ true) || this.video != null;
    }

    public final boolean isPreparing() {
        return this.preparingPercent != null;
    }

    /** The part of [selection] that applying it to this state would leave out. */
    public final AttachmentSelection rejected(AttachmentSelection selection) {
        Intrinsics.checkNotNullParameter(selection, "selection");
        // Runs the real merge, so what is reported as rejected always matches what applySelection
        // would drop.
        AttachmentTrayState applied = applySelection(selection);
        ArrayList arrayList = new ArrayList();
        for (Object photo : (Iterable) selection.photos) {
            // Photos are matched with File equality, so a picked photo equal to one already staged
            // counts as kept.
            if (!applied.photos.contains((File) photo)) {
                arrayList.add(photo);
            }
        }
        VideoAttachment video = selection.video;
        // A picked video counts as dropped when the merged state holds no video or a different
        // one, as happens whenever any photo is staged.
        VideoAttachment dropped = video != null && !Intrinsics.areEqual(applied.video, video) ? video : null;
        // Mask 12 sets bits 4 and 8, so the result has empty notices and a null error.
        return new AttachmentSelection(arrayList, dropped, null, null, 12);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AttachmentTrayState)) {
            return false;
        }
        AttachmentTrayState attachmentTrayState = (AttachmentTrayState) obj;
        return Intrinsics.areEqual(this.photos, attachmentTrayState.photos) && Intrinsics.areEqual(this.video, attachmentTrayState.video) && Intrinsics.areEqual(this.preparingPercent, attachmentTrayState.preparingPercent) && Intrinsics.areEqual(this.notices, attachmentTrayState.notices) && Intrinsics.areEqual(this.error, attachmentTrayState.error);
    }

    /** This state without the photo at [i], with notices and error cleared. */
    public final AttachmentTrayState removePhoto(int i) {
        ArrayList arrayList = new ArrayList();
        int index = 0;
        for (Object photo : (Iterable) this.photos) {
            // An index outside 0..size-1 matches nothing, so every photo is kept.
            if (index != i) {
                arrayList.add(photo);
            }
            index++;
        }
        // Mask 6 keeps the video and the progress. The new list replaces the photos, the notices
        // are cleared and the error becomes the passed null.
        return copy$default(this, arrayList, null, null, null, 6);
    }

    public final int hashCode() {
        int hashCode = this.photos.hashCode() * 31;
        VideoAttachment videoAttachment = this.video;
        int hashCode2 = (hashCode + (videoAttachment == null ? 0 : videoAttachment.hashCode())) * 31;
        Integer num = this.preparingPercent;
        // The running hash, 31 and the notices go to AppLog.hash, and the error's hash, or 0 when
        // null, is added afterwards.
        int combineHash = AppLog.hash((hashCode2 + (num == null ? 0 : num.hashCode())) * 31, 31, this.notices);
        Integer num2 = this.error;
        return combineHash + (num2 != null ? num2.hashCode() : 0);
    }

    public final String toString() {
        return "AttachmentTrayState(photos=" + this.photos + ", video=" + this.video + ", preparingPercent=" + this.preparingPercent + ", notices=" + this.notices + ", error=" + this.error + ")";
    }
}
