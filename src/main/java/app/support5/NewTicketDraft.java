/*
 * Immutable draft of a new support ticket: the message text, optional voice, photo and video
 * attachments, contact email, question and answer fields, last error and server details. The
 * constructor fills defaults chosen by a bit mask. equals, hashCode and toString cover all
 * fourteen fields, and toString and hashCode also keep a slot for a replyWanted value that is
 * always null.
 */
package app.support5;

import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin;
import de.blinkt.openvpn.feature.support.api.dto.TicketSource;

import java.util.List;

import util.AppLog;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NewTicketDraft {
    public final String clientTicketId;
    public final TicketSource source;
    public final SupportOrigin origin;
    public final String text;
    public final VoiceAttachment voice;
    public final List photos;
    public final VideoAttachment video;
    public final String contactEmail;
    public final String serverName;
    public final String serverId;
    public final String answerText;
    public final String answerKey;
    public final String questionText;
    public final String lastError;

    /**
     * After contactEmail the parameters run questionText, answerKey, answerText, lastError,
     * serverId, serverName, which differs from the field order, so callers must follow this list.
     * Mask bits map as follows: 2 source, 4 origin, 8 text, 0x10 voice, 0x20 photos, 0x40 video,
     * 0x80 contactEmail, 0x200 questionText, 0x400 answerKey, 0x800 answerText. clientTicketId,
     * lastError, serverId and serverName always take the passed value.
     */
    public NewTicketDraft(
            String clientTicketId,
            TicketSource source,
            SupportOrigin origin,
            String text,
            VoiceAttachment voice,
            List photos,
            VideoAttachment video,
            String contactEmail,
            String questionText,
            String answerKey,
            String answerText,
            String lastError,
            String serverId,
            String serverName,
            int mask) {
        // Set bits in mask select the default value of the matching parameter.
        source =
                (mask & 2) != 0
                        ? TicketSource.SUPPORT
                        : source;
        origin = (mask & 4) != 0
                ? null
                : origin;
        text = (mask & 8) != 0
                ? null
                : text;
        // Example: mask 0x22 makes source SUPPORT and photos an empty list, and every other
        // argument is kept as passed.
        List photoList =
                (mask & 0x20) != 0
                        ? CollectionsKt.emptyList()
                        : photos;
        // These checks run after defaulting, so a null source or photos is allowed only when its
        // mask bit supplies the default.
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(photoList, "photos");
        voice = (mask & 0x10) != 0
                ? null
                : voice;
        video = (mask & 0x40) != 0
                ? null
                : video;
        contactEmail = (mask & 0x80) != 0
                ? null
                : contactEmail;
        questionText = (mask & 0x200) != 0
                ? null
                : questionText;
        answerKey = (mask & 0x400) != 0
                ? null
                : answerKey;
        answerText = (mask & 0x800) != 0
                ? null
                : answerText;
        this.clientTicketId = clientTicketId;
        this.source = source;
        this.origin = origin;
        this.text = text;
        this.voice = voice;
        this.photos = photoList;
        this.video = video;
        this.contactEmail = contactEmail;
        this.questionText = questionText;
        this.answerKey = answerKey;
        this.answerText = answerText;
        this.lastError = lastError;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof NewTicketDraft) {
            NewTicketDraft newTicketDraft = (NewTicketDraft) obj;
            // source and origin are enums compared by identity; every other field uses null-safe
            // areEqual, so null matches null.
            if (Intrinsics.areEqual(this.clientTicketId, newTicketDraft.clientTicketId)
                    && this.source == newTicketDraft.source
                    && this.origin == newTicketDraft.origin
                    && Intrinsics.areEqual(this.text, newTicketDraft.text)
                    && Intrinsics.areEqual(this.voice, newTicketDraft.voice)
                    && Intrinsics.areEqual(this.photos, newTicketDraft.photos)
                    && Intrinsics.areEqual(this.video, newTicketDraft.video)
                    && Intrinsics.areEqual(this.contactEmail, newTicketDraft.contactEmail)
                    && Intrinsics.areEqual(this.serverName, newTicketDraft.serverName)
                    && Intrinsics.areEqual(this.serverId, newTicketDraft.serverId)
                    && Intrinsics.areEqual(this.answerText, newTicketDraft.answerText)
                    && Intrinsics.areEqual(this.answerKey, newTicketDraft.answerKey)
                    && Intrinsics.areEqual(this.questionText, newTicketDraft.questionText)
                    && Intrinsics.areEqual(this.lastError, newTicketDraft.lastError)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String id = this.clientTicketId;
        // Each step adds one field's hash, or 0 for null, and multiplies by 31. source is added
        // without a null test because the constructor requires it. Reordering any step changes
        // every hash value.
        int sourceHash = (this.source.hashCode() + ((id == null ? 0 : id.hashCode()) * 31)) * 31;
        SupportOrigin supportOrigin = this.origin;
        int originHash = (sourceHash + (supportOrigin == null ? 0 : supportOrigin.hashCode())) * 31;
        String draftText = this.text;
        int textHash = (originHash + (draftText == null ? 0 : draftText.hashCode())) * 31;
        VoiceAttachment voiceAttachment = this.voice;
        // photos is folded in through AppLog.hash, taking the running value and the factor 31.
        int photosHash = AppLog.hash(
                (textHash + (voiceAttachment == null ? 0 : voiceAttachment.hashCode())) * 31,
                31,
                this.photos);
        VideoAttachment videoAttachment = this.video;
        int videoHash = (photosHash + (videoAttachment == null ? 0 : videoAttachment.hashCode())) * 31;
        String email = this.contactEmail;
        // The extra factor of 31 stands for replyWanted, which is always null.
        int emailHash = (videoHash + (email == null ? 0 : email.hashCode())) * 31 * 31;
        String question = this.questionText;
        int questionHash =
                (emailHash + (question == null ? 0 : question.hashCode())) * 31;
        String key = this.answerKey;
        int keyHash =
                (questionHash + (key == null ? 0 : key.hashCode())) * 31;
        String answer = this.answerText;
        int answerHash =
                (keyHash + (answer == null ? 0 : answer.hashCode())) * 31;
        String error = this.lastError;
        int errorHash =
                (answerHash + (error == null ? 0 : error.hashCode())) * 31;
        String id2 = this.serverId;
        int serverIdHash =
                (errorHash + (id2 == null ? 0 : id2.hashCode())) * 31;
        String name = this.serverName;
        return serverIdHash + (name == null ? 0 : name.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NewTicketDraft(clientTicketId=");
        sb.append(this.clientTicketId);
        sb.append(", source=");
        sb.append(this.source);
        sb.append(", origin=");
        sb.append(this.origin);
        sb.append(", text=");
        sb.append(this.text);
        sb.append(", voice=");
        sb.append(this.voice);
        sb.append(", photos=");
        sb.append(this.photos);
        sb.append(", video=");
        sb.append(this.video);
        sb.append(", contactEmail=");
        sb.append(this.contactEmail);
        // replyWanted=null is printed as fixed text and no field backs it.
        sb.append(", replyWanted=null, questionText=");
        // The AppLog helpers take the builder and then alternate values and labels; close ends the
        // text with ")" and its result is returned.
        AppLog.append(
                sb, this.questionText, ", answerKey=", this.answerKey, ", answerText=");
        AppLog.append(
                sb, this.answerText, ", lastError=", this.lastError, ", serverId=");
        return AppLog.close(
                sb, this.serverId, ", serverName=", this.serverName, ")");
    }
}
