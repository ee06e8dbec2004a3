/*
 * Immutable content of a reply to a ticket: optional text, voice and video attachments, a non-null
 * photo list and a nullable replyWanted flag. equals, hashCode and toString cover all five fields.
 */
package app.support5;

import java.util.List;

import util.AppLog;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ReplyDraft {
    public final String text;
    public final VoiceAttachment voice;
    public final List photos;
    public final VideoAttachment video;
    public final Boolean replyWanted;

    public ReplyDraft() {
        // The empty draft has no text, attachments or photos, and replyWanted is TRUE.
        this(null, null, CollectionsKt.emptyList(), null, Boolean.TRUE);
    }

    public ReplyDraft(
            String text,
            VoiceAttachment voiceAttachment,
            List photos,
            VideoAttachment videoAttachment,
            Boolean replyWanted) {
        // photos must be non-null, so pass an empty list when there are none.
        Intrinsics.checkNotNullParameter(photos, "photos");
        this.text = text;
        this.voice = voiceAttachment;
        this.photos = photos;
        this.video = videoAttachment;
        this.replyWanted = replyWanted;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReplyDraft)) {
            return false;
        }
        ReplyDraft replyDraft = (ReplyDraft) obj;
        // Fields are compared in declaration order with null-safe areEqual, so null matches null
        // and a null replyWanted differs from FALSE.
        if (!Intrinsics.areEqual(this.text, replyDraft.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.voice, replyDraft.voice)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.photos, replyDraft.photos)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.video, replyDraft.video)) {
            return false;
        }
        return Intrinsics.areEqual(this.replyWanted, replyDraft.replyWanted);
    }

    @Override
    public final int hashCode() {
        String draftText = this.text;
        // The hash is a chain: the text hash, or 0 if null, is multiplied by 31; the voice hash is
        // added and multiplied by 31 again; then photos are folded in by AppLog.hash.
        int textHash = (draftText == null ? 0 : draftText.hashCode()) * 31;
        VoiceAttachment voiceAttachment = this.voice;
        int photosHash = AppLog.hash(
                (textHash + (voiceAttachment == null ? 0 : voiceAttachment.hashCode()))
                        * 31,
                31,
                this.photos);
        VideoAttachment videoAttachment = this.video;
        int videoHash = (photosHash + (videoAttachment == null ? 0 : videoAttachment.hashCode())) * 31;
        Boolean wanted = this.replyWanted;
        // A null replyWanted adds 0 rather than a Boolean hash.
        return videoHash + (wanted != null ? wanted.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ReplyDraft(text="
                + this.text
                + ", voice="
                + this.voice
                + ", photos="
                + this.photos
                + ", video="
                + this.video
                + ", replyWanted="
                + this.replyWanted
                + ")";
    }
}
