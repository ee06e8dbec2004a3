/*
 * Holds the whole Support composer state as one value and answers two questions about it: whether
 * sending is allowed, and whether it holds content beyond the prefill. New states come only from
 * the constructor or from copy, whose bit mask chooses field by field between the old state and
 * the given arguments; callers in this package use copy inside retry loops on the view model
 * state. equals, hashCode and toString all cover the same eleven fields.
 */
package app.support.compose;

import app.attach.AttachmentTrayState;
import diagnostics.DiagnosticLog;
import hashing.HashUtils;

/**
 * Immutable composer state. Every mutation produces a new instance via [copy]. */
public final class ComposerUiState {
    /**
     * The draft body; canSend checks it with zi.k_2.i0 and hasEmailError also weighs it against
     * prefill.
     */
    public final String text;
    /**
     * The starting text, which copy can only keep or clear and which the discard action in
     * ComposerTask puts back as text.
     */
    public final String prefill;
    public final String email;
    public final boolean emailErrorVisible;
    public final boolean hasVoiceNote;
    public final boolean isRecording;
    public final boolean isSending;
    public final DeviceLinker notice;
    public final ComposerRefusal refusal;
    public final Integer uploadPercent;
    public final AttachmentTrayState attachments;

    public ComposerUiState(
            String text,
            String prefill,
            String email,
            boolean emailErrorVisible,
            boolean hasVoiceNote,
            boolean isRecording,
            boolean isSending,
            DeviceLinker notice,
            ComposerRefusal refusal,
            Integer uploadPercent,
            AttachmentTrayState attachments) {
        this.text = text;
        this.prefill = prefill;
        this.email = email;
        this.emailErrorVisible = emailErrorVisible;
        this.hasVoiceNote = hasVoiceNote;
        this.isRecording = isRecording;
        this.isSending = isSending;
        this.notice = notice;
        this.refusal = refusal;
        this.uploadPercent = uploadPercent;
        this.attachments = attachments;
    }

    /** Each bit set in [mask] keeps that field from [state]; without its bit the prefill is cleared. */
    public static ComposerUiState copy(
            ComposerUiState state, String text, String email,
            boolean emailErrorVisible, boolean hasVoiceNote, boolean isRecording, boolean isSending,
            DeviceLinker notice, ComposerRefusal refusal, Integer uploadPercent,
            AttachmentTrayState attachments, int mask) {
        // Bits run 1, 2, 4 up to 1024 in field order; for example mask 1023 sets all ten lower
        // bits, so every field comes from state except attachments, which comes from the argument.
        String text2 = (mask & 1) != 0 ? state.text : text;
        String prefill2 = (mask & 2) != 0 ? state.prefill : "";
        String email2 = (mask & 4) != 0 ? state.email : email;
        boolean emailErrorVisible2 = (mask & 8) != 0 ? state.emailErrorVisible : emailErrorVisible;
        boolean hasVoiceNote2 = (mask & 16) != 0 ? state.hasVoiceNote : hasVoiceNote;
        boolean isRecording2 = (mask & 32) != 0 ? state.isRecording : isRecording;
        boolean isSending2 = (mask & 64) != 0 ? state.isSending : isSending;
        DeviceLinker notice2 = (mask & 128) != 0 ? state.notice : notice;
        ComposerRefusal refusal2 = (mask & 256) != 0 ? state.refusal : refusal;
        Integer uploadPercent2 = (mask & 512) != 0 ? state.uploadPercent : uploadPercent;
        AttachmentTrayState attachments2 = (mask & 1024) != 0 ? state.attachments : attachments;
        ri.k_2.j("email", email2);
        ri.k_2.j("attachments", attachments2);
        return new ComposerUiState(
                text2, prefill2, email2, emailErrorVisible2, hasVoiceNote2, isRecording2,
                isSending2, notice2, refusal2, uploadPercent2, attachments2);
    }

    /** Whether the message can be sent. */
    public final boolean canSend() {
        boolean hasVoiceNote = this.hasVoiceNote;
        AttachmentTrayState attachments = this.attachments;
        // Sending needs some content, meaning a voice note, an attachment or text for which
        // zi.k_2.i0 is false, and no recording, sending or attachment preparation under way; only
        // then is the email checked.
        if ((hasVoiceNote || attachments.hasAttachments() || !zi.k_2.i0(this.text))
                && !isRecording && !isSending && !attachments.isPreparing()) {
            EmailResult validate = EmailValidator.validate(email);
            // Only an Outcome result blocks sending; a ValidEmail, or any other EmailResult that
            // is not an Outcome, lets it through.
            return !(validate instanceof Outcome);
        }
        return false;
    }

    /** Whether the composer holds a voice note, attachments or text other than the prefill. */
    public final boolean hasEmailError() {
        // A voice note or an active recording counts as content at once, before the tray and text
        // are looked at.
        if (!hasVoiceNote && !isRecording) {
            AttachmentTrayState attachments = this.attachments;
            if (!attachments.hasAttachments() && !attachments.isPreparing()) {
                String text = this.text;
                // Text counts as content only when both zi.k_2.i0 and ri.k_2.b against prefill are
                // false.
                if (zi.k_2.i0(text) || ri.k_2.b(text, prefill)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ComposerUiState)) return false;
        ComposerUiState composerUiState = (ComposerUiState) obj;
        if (!ri.k_2.b(this.text, composerUiState.text)) return false;
        if (!ri.k_2.b(this.prefill, composerUiState.prefill)) return false;
        if (!ri.k_2.b(this.email, composerUiState.email)) return false;
        if (this.emailErrorVisible != composerUiState.emailErrorVisible) return false;
        if (this.hasVoiceNote != composerUiState.hasVoiceNote) return false;
        if (this.isRecording != composerUiState.isRecording) return false;
        if (this.isSending != composerUiState.isSending) return false;
        // notice is compared by reference, while the other object fields go through ri.k_2.b.
        if (this.notice != composerUiState.notice) return false;
        if (!ri.k_2.b(this.refusal, composerUiState.refusal)) return false;
        if (!ri.k_2.b(this.uploadPercent, composerUiState.uploadPercent)) return false;
        if (!ri.k_2.b(this.attachments, composerUiState.attachments)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in declaration order with multiplier 31; a null notice, refusal or
        // uploadPercent adds 0.
        int result = this.text.hashCode() * 31;
        int prefillHash = HashUtils.combine(this.prefill, result, 31);
        int flagsHash = DiagnosticLog.combineBoolean(DiagnosticLog.combineBoolean(DiagnosticLog.combineBoolean(DiagnosticLog.combineBoolean(HashUtils.combine(
                this.email, prefillHash, 31), 31, this.emailErrorVisible), 31, this.hasVoiceNote), 31, this.isRecording), 31, this.isSending);
        DeviceLinker notice = this.notice;
        int result1 = (flagsHash + (notice == null ? 0 : notice.hashCode())) * 31;
        ComposerRefusal refusal = this.refusal;
        int result2 = (result1 + (refusal == null ? 0 : refusal.hashCode())) * 31;
        Integer num = this.uploadPercent;
        int result3 = (result2 + (num != null ? num.hashCode() : 0)) * 31;
        return this.attachments.hashCode() + result3;
    }

    @Override
    public final String toString() {
        // Lists all eleven fields, email and text included, in declaration order.
        return "ComposerUiState(text=" + this.text + ", prefill=" + this.prefill + ", email=" + this.email + ", emailErrorVisible=" + this.emailErrorVisible + ", hasVoiceNote=" + this.hasVoiceNote + ", isRecording=" + this.isRecording + ", isSending=" + this.isSending + ", notice=" + this.notice + ", refusal=" + this.refusal + ", uploadPercent=" + this.uploadPercent + ", attachments=" + this.attachments + ")";
    }
}
