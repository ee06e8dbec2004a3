/*
 * Immutable snapshot of one support conversation screen: the loaded ticket and its rows, the load
 * outcome, send and upload progress, reply and rating flags, a media map and playback position.
 * Every field is final, so a changed state is a new instance built with the constructor or with
 * copy$default, which lays chosen fields over an existing snapshot. equals and hashCode cover all
 * fifteen fields, so snapshots with the same values compare equal. The two derived checks read
 * only detail and replyAskedLocally.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import util.AppLog;

import app.support5.TicketDetail;

import de.blinkt.openvpn.feature.support.api.dto.SupportRating;
import de.blinkt.openvpn.feature.support.api.dto.TicketState;

import java.util.List;
import java.util.Map;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

/** UI state for a support conversation; [detail] is null until the ticket has been loaded. */
public final class ConversationUi {
    public final TicketDetail detail;
    /**
     * Raw-typed list of rows; the constructor rejects null.
     */
    public final List items;
    public final HostOutcome load;
    public final boolean sending;
    public final SendError sendError;
    /**
     * Nullable, unlike the primitive fields; equals treats two nulls as equal.
     */
    public final Integer uploadPercent;

    public final boolean replyWanted;
    public final boolean replyAskedLocally;
    public final SupportRating ratingSending;
    public final boolean ratingFailed;

    /**
     * Never null; the no-arg constructor supplies Collections.emptyMap().
     */
    public final Map media;
    public final String playingUrl;

    public final boolean playing;
    /**
     * This and playDurationMs both start at 0 in the no-arg constructor.
     */
    public final long playPositionMs;
    public final long playDurationMs;

    /** A conversation not loaded yet: no ticket, no rows, loading. */
    public ConversationUi() {
        this(null, java.util.Collections.emptyList(), HostOutcome.LOADING, false, null, null, false, false, null, false, java.util.Collections.emptyMap(), null, false, 0L, 0L);
    }

    public ConversationUi(TicketDetail ticketDetail, List items, HostOutcome load, boolean sending, SendError sendError, Integer uploadPercent, boolean replyWanted, boolean replyAskedLocally, SupportRating ratingSending, boolean ratingFailed, Map media, String playingUrl, boolean playing, long playPositionMs, long playDurationMs) {
        // Only items, load and media are checked; detail, sendError, uploadPercent, ratingSending
        // and playingUrl may be null.
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(load, "load");
        Intrinsics.checkNotNullParameter(media, "media");
        this.detail = ticketDetail;
        this.items = items;
        this.load = load;
        this.sending = sending;
        this.sendError = sendError;
        this.uploadPercent = uploadPercent;
        this.replyWanted = replyWanted;
        this.replyAskedLocally = replyAskedLocally;
        this.ratingSending = ratingSending;
        this.ratingFailed = ratingFailed;
        this.media = media;
        this.playingUrl = playingUrl;
        this.playing = playing;
        this.playPositionMs = playPositionMs;
        this.playDurationMs = playDurationMs;
    }

    /** Whether the loaded ticket is resolved. */
    public final boolean isTicketResolved() {
        TicketDetail ticketDetail = this.detail;
        // A null detail yields null, which never equals RESOLVED, so an unloaded ticket counts as
        // unresolved.
        return (ticketDetail != null ? ticketDetail.state : null) == TicketState.RESOLVED;
    }

    /** Whether a reply can be requested: the ticket allows it, none was asked locally, and the ticket isn't resolved. */
    public final boolean isReplyAvailable() {
        TicketDetail ticketDetail = this.detail;
        // Evaluation stops at the first false term, so with detail null the result is false at
        // once; with canRequestReply true, replyAskedLocally false and state RESOLVED, the result
        // is false.
        return ticketDetail != null && ticketDetail.canRequestReply && !this.replyAskedLocally && (ticketDetail.state == TicketState.RESOLVED ? 1 : 0) == 0;
    }

    /**
     * Each bit of i picks one field in declaration order, from 1 for detail up to 16384 for
     * playDurationMs. A set bit keeps the receiver's value and a clear bit takes the argument, so
     * to change only sending, pass i = 32767 & ~8 = 32759 with the new flag in z.
     */
    public static ConversationUi copy$default(ConversationUi conversationUi, TicketDetail ticketDetail, List list, HostOutcome hostOutcome, boolean z, SendError sendError, Integer num, boolean z2, boolean z3, SupportRating supportRating, boolean z4, Map map, String str, boolean z5, long j, long j2, int i) {
        TicketDetail ticketDetail2 = (i & 1) != 0 ? conversationUi.detail : ticketDetail;
        List list2 = (i & 2) != 0 ? conversationUi.items : list;
        HostOutcome hostOutcome2 = (i & 4) != 0 ? conversationUi.load : hostOutcome;
        boolean z6 = (i & 8) != 0 ? conversationUi.sending : z;
        SendError sendError2 = (i & 16) != 0 ? conversationUi.sendError : sendError;
        Integer num2 = (i & 32) != 0 ? conversationUi.uploadPercent : num;
        boolean z7 = (i & 64) != 0 ? conversationUi.replyWanted : z2;
        boolean z8 = (i & 128) != 0 ? conversationUi.replyAskedLocally : z3;
        SupportRating supportRating2 = (i & 256) != 0 ? conversationUi.ratingSending : supportRating;
        boolean z9 = (i & 512) != 0 ? conversationUi.ratingFailed : z4;
        Map map2 = (i & 1024) != 0 ? conversationUi.media : map;
        String str2 = (i & 2048) != 0 ? conversationUi.playingUrl : str;
        boolean z10 = (i & 4096) != 0 ? conversationUi.playing : z5;
        long j3 = (i & 8192) != 0 ? conversationUi.playPositionMs : j;
        long j4 = (i & 16384) != 0 ? conversationUi.playDurationMs : j2;
        // Dereferences the receiver, so a null conversationUi throws here even when every bit of i
        // is clear and no field was read from it.
        conversationUi.getClass();
        // The checks run on the merged values, so a null list passed with bit 2 clear is rejected
        // here.
        Intrinsics.checkNotNullParameter(list2, "items");
        Intrinsics.checkNotNullParameter(hostOutcome2, "load");
        Intrinsics.checkNotNullParameter(map2, "media");
        return new ConversationUi(ticketDetail2, list2, hostOutcome2, z6, sendError2, num2, z7, z8, supportRating2, z9, map2, str2, z10, j3, j4);
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConversationUi)) {
            return false;
        }
        ConversationUi conversationUi = (ConversationUi) other;
        if (!Intrinsics.areEqual(this.detail, conversationUi.detail)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.items, conversationUi.items)) {
            return false;
        }
        // load here and ratingSending below are compared by reference with !=; the nullable object
        // fields go through Intrinsics.areEqual, where two nulls are equal.
        if (this.load != conversationUi.load) {
            return false;
        }
        if (this.sending != conversationUi.sending) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sendError, conversationUi.sendError)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uploadPercent, conversationUi.uploadPercent)) {
            return false;
        }
        if (this.replyWanted != conversationUi.replyWanted) {
            return false;
        }
        if (this.replyAskedLocally != conversationUi.replyAskedLocally) {
            return false;
        }
        if (this.ratingSending != conversationUi.ratingSending) {
            return false;
        }
        if (this.ratingFailed != conversationUi.ratingFailed) {
            return false;
        }
        if (!Intrinsics.areEqual(this.media, conversationUi.media)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.playingUrl, conversationUi.playingUrl)) {
            return false;
        }
        if (this.playing != conversationUi.playing) {
            return false;
        }
        if (this.playPositionMs != conversationUi.playPositionMs) {
            return false;
        }
        return this.playDurationMs == conversationUi.playDurationMs;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        TicketDetail ticketDetail = this.detail;
        // The hash folds the fields in declaration order with a factor of 31 between steps,
        // passing the running value through AppLog.hash for several of them. A null detail,
        // sendError, uploadPercent, ratingSending or playingUrl adds 0.
        int itemsHash = AppLog.hash((ticketDetail == null ? 0 : ticketDetail.hashCode()) * 31, 31, this.items);
        int sendingHash = AppLog.hash((this.load.hashCode() + itemsHash) * 31, 31, this.sending);
        SendError sendError = this.sendError;
        int sendErrorHash = (sendingHash + (sendError == null ? 0 : sendError.hashCode())) * 31;
        Integer num = this.uploadPercent;
        int replyHash = AppLog.hash(AppLog.hash((sendErrorHash + (num == null ? 0 : num.hashCode())) * 31, 31, this.replyWanted), 31, this.replyAskedLocally);
        SupportRating supportRating = this.ratingSending;
        int ratingHash = AppLog.hash((replyHash + (supportRating == null ? 0 : supportRating.hashCode())) * 31, 31, this.ratingFailed);
        int mediaHash = (this.media.hashCode() + ratingHash) * 31;
        String str = this.playingUrl;
        int playHash = AppLog.hash(AppLog.hash((mediaHash + (str != null ? str.hashCode() : 0)) * 31, 31, this.playing), 31, this.playPositionMs);
        // Long.hashCode folds the 64-bit duration into an int as the high half XOR the low half,
        // so a duration of 5000 adds 5000.
        return Long.hashCode(this.playDurationMs) + playHash;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Prints every field, so the output includes the whole items list and media map.
        return "ConversationUi(detail=" + this.detail + ", items=" + this.items + ", load=" + this.load + ", sending=" + this.sending + ", sendError=" + this.sendError + ", uploadPercent=" + this.uploadPercent + ", replyWanted=" + this.replyWanted + ", replyAskedLocally=" + this.replyAskedLocally + ", ratingSending=" + this.ratingSending + ", ratingFailed=" + this.ratingFailed + ", media=" + this.media + ", playingUrl=" + this.playingUrl + ", playing=" + this.playing + ", playPositionMs=" + this.playPositionMs + ", playDurationMs=" + this.playDurationMs + ")";
    }
}
