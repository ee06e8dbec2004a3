package app.feedback;

import util.AppLog;

import app.support5.VideoAttachment;
import premium.TextHelpers;

import java.util.List;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Immutable snapshot of the feedback sheet's screen state. Changes are made by building new
 * instances through copy$default. The predicate methods turn the fields into UI decisions such as
 * whether submitting is allowed or content is still pending.
 */
public final class FeedbackUiState {
    public final boolean hasVoice;
    public final boolean isRecording;
    /**
     * Must not be null; an empty list means no photos are attached.
     */
    public final List photos;
    public final boolean replyWanted;
    /**
     * Compared against PromptKind.KIND_FIRST and KIND_SECOND and tested for SentResult by the
     * predicates below.
     */
    public final TextHelpers send;
    public final TalkingStatus stage;
    public final String text;
    public final boolean typing;
    public final VideoAttachment video;
    public final SheetFailure failure;

    public FeedbackUiState(TalkingStatus stage, boolean typing, String text, boolean hasVoice, boolean isRecording, List photos, VideoAttachment video, boolean replyWanted, TextHelpers send, SheetFailure failure) {
        // stage, photos and send must be non-null. text is not checked, but isEmptyTalking calls
        // text.length(), so a null text fails there.
        Intrinsics.checkNotNullParameter(stage, "stage");
        Intrinsics.checkNotNullParameter(photos, "photos");
        Intrinsics.checkNotNullParameter(send, "send");
        this.stage = stage;
        this.typing = typing;
        this.text = text;
        this.hasVoice = hasVoice;
        this.isRecording = isRecording;
        this.photos = photos;
        this.video = video;
        this.replyWanted = replyWanted;
        this.send = send;
        this.failure = failure;
    }

    // A set bit in mask keeps the current value; a clear bit takes the argument
    // (stage falls back to DONT_ASK_AGAIN and typing to true).
    public static FeedbackUiState copy$default(FeedbackUiState state, String text, boolean hasVoice, boolean isRecording, List photos, VideoAttachment video, boolean replyWanted, TextHelpers send, SheetFailure failure, int mask) {
        TalkingStatus dontAskAgain = TalkingStatus.DONT_ASK_AGAIN;
        // Example: the runnable passes mask 899, which is 512+256+128+2+1. That keeps failure,
        // send, replyWanted, typing and stage, and takes text, hasVoice, isRecording, photos and
        // video from the arguments.
        TalkingStatus newStage = (mask & 1) != 0 ? state.stage : dontAskAgain;
        boolean newTyping = (mask & 2) != 0 ? state.typing : true;
        String newText = (mask & 4) != 0 ? state.text : text;
        boolean newHasVoice = (mask & 8) != 0 ? state.hasVoice : hasVoice;
        boolean newIsRecording = (mask & 16) != 0 ? state.isRecording : isRecording;
        List newPhotos = (mask & 32) != 0 ? state.photos : photos;
        VideoAttachment newVideo = (mask & 64) != 0 ? state.video : video;
        boolean newReplyWanted = (mask & 128) != 0 ? state.replyWanted : replyWanted;
        TextHelpers newSend = (mask & 256) != 0 ? state.send : send;
        SheetFailure newFailure = (mask & 512) != 0 ? state.failure : failure;
        state.getClass();
        // Checked again because a field taken from the arguments may be null when its mask bit is
        // clear.
        Intrinsics.checkNotNullParameter(newStage, "stage");
        Intrinsics.checkNotNullParameter(newPhotos, "photos");
        Intrinsics.checkNotNullParameter(newSend, "send");
        return new FeedbackUiState(newStage, newTyping, newText, newHasVoice, newIsRecording, newPhotos, newVideo, newReplyWanted, newSend, newFailure);
    }

    /**
     * Requires stage TALKING, no recording in progress, and send equal to KIND_SECOND or
     * KIND_FIRST. Without text or voice, submitting also needs a failure with a message plus at
     * least one photo or a video. For example, a TALKING state with no input, one photo and a null
     * failure returns false.
     */
    public final boolean canSubmit() {
        if (this.stage == TalkingStatus.TALKING && !this.isRecording) {
            if (!this.hasInput()) {
                SheetFailure sheetFailure = this.failure;
                if ((sheetFailure != null ? sheetFailure.headline : null) == null || (this.photos.isEmpty() && this.video == null)) {
                    return false;
                }
            }
            PromptKind kindSecond = PromptKind.KIND_SECOND;
            TextHelpers textHelpers = this.send;
            if (Intrinsics.areEqual(textHelpers, kindSecond) || Intrinsics.areEqual(textHelpers, PromptKind.KIND_FIRST)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only while TALKING and not yet sent, when the user has input, is recording, or has a
     * photo or video attached.
     */
    public final boolean hasPendingContent() {
        boolean pending = false;
        if (this.stage == TalkingStatus.TALKING && !(this.send instanceof SentResult)) {
            boolean hasContent = true;
            if (!this.hasInput() && !this.isRecording) {
                if (this.photos.isEmpty() && this.video == null) {
                    hasContent = false;
                }
            }
            if (hasContent) {
                pending = true;
            }
        }
        return pending;
    }

    public final boolean hasInput() {
        // Voice alone counts as input whatever the text is.
        return this.hasVoice || !StringsKt.isBlank(this.text);
    }

    public final boolean isEmptyTalking() {
        // Stricter than the inverse of hasInput, because it also requires the text length to be
        // exactly 0.
        return this.stage == TalkingStatus.TALKING && Intrinsics.areEqual(this.send, PromptKind.KIND_SECOND) && !this.hasInput() && !this.isRecording && this.photos.isEmpty() && this.video == null && this.text.length() == 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeedbackUiState)) {
            return false;
        }
        FeedbackUiState feedbackUiState = (FeedbackUiState) obj;
        // stage is compared by reference first; the remaining fields are compared only when the
        // stages match.
        return this.stage != feedbackUiState.stage ? false : this.typing == feedbackUiState.typing && Intrinsics.areEqual(this.text, feedbackUiState.text) && this.hasVoice == feedbackUiState.hasVoice && this.isRecording == feedbackUiState.isRecording && Intrinsics.areEqual(this.photos, feedbackUiState.photos) && Intrinsics.areEqual(this.video, feedbackUiState.video) && this.replyWanted == feedbackUiState.replyWanted && Intrinsics.areEqual(this.send, feedbackUiState.send) && Intrinsics.areEqual(this.failure, feedbackUiState.failure);
    }

    /**
     * False only when there is no input, typing is off and send equals KIND_SECOND. Any input, or
     * typing with no input, gives true.
     */
    public final boolean needsAttention() {
        boolean attention;
        if (!this.hasInput()) {
            if (this.typing) {
                attention = true;
            } else if (!Intrinsics.areEqual(this.send, PromptKind.KIND_SECOND)) {
                attention = true;
            } else {
                attention = false;
            }
        } else {
            attention = true;
        }
        return attention;
    }

    @Override
    public final int hashCode() {
        // The fields are folded in the same order as equals, with video and failure counting 0
        // when null, so equal states hash alike.
        int typingHash = AppLog.hash(this.stage.hashCode() * 31, 31, this.typing);
        int photosHash = AppLog.hash(AppLog.hash(AppLog.hash(AppLog.mix(this.text, typingHash, 31), 31, this.hasVoice), 31, this.isRecording), 31, this.photos);
        VideoAttachment attachment = this.video;
        int replyWantedHash = AppLog.hash((photosHash + (attachment == null ? 0 : attachment.hashCode())) * 31, 31, this.replyWanted);
        int sendHash = (this.send.hashCode() + replyWantedHash) * 31;
        SheetFailure sheetFailure = this.failure;
        return sendHash + (sheetFailure != null ? sheetFailure.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "FeedbackUiState(stage=" + this.stage + ", typing=" + this.typing + ", text=" + this.text + ", hasVoice=" + this.hasVoice + ", isRecording=" + this.isRecording + ", photos=" + this.photos + ", video=" + this.video + ", replyWanted=" + this.replyWanted + ", send=" + this.send + ", failure=" + this.failure + ")";
    }
}
