/*
 * Builds the media URL for one attachment of a ticket message: the API base address, then
 * support/tickets, the ticket id, media, the message id, the attachment index and an optional
 * poster segment.
 */
package app.support5;

import android.content.Context;

import okhttp3.HttpUrl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class TicketMediaPathBuilder {

    public final Context context;

    public TicketMediaPathBuilder(Context context) {
        this.context = context;
    }

    public final Object buildPath(String ticketId, String messageId, int index, Boolean poster) {
        // Arguments are boxed and then unboxed again in a, so a null poster fails with a
        // NullPointerException during unboxing.
        return a(ticketId, messageId, index, poster);
    }

    public final Object a(Object ticketIdValue, Object messageIdValue, Object indexValue, Object posterValue) {
        String ticketId = (String)ticketIdValue;
        String messageId = (String)messageIdValue;
        int index = ((Integer)indexValue).intValue();
        boolean poster = ((Boolean)posterValue).booleanValue();
        Intrinsics.checkNotNullParameter(ticketId, "ticketId");
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        // The support API's base address, as SupportService builds it.
        HttpUrl.Builder builder = HttpUrl.get("https://api.support-backend.example/api/").newBuilder();
        builder.addPathSegments("support/tickets");
        // addPathSegment percent-encodes its input, so an id containing a slash stays one segment;
        // addPathSegments above instead splits on the slash.
        builder.addPathSegment(ticketId);
        builder.addPathSegment("media");
        builder.addPathSegment(messageId);
        // For ticket t1, message m9, index 2 and poster true, the URL path ends in
        // support/tickets/t1/media/m9/2/poster.
        builder.addPathSegment(String.valueOf(index));
        if (poster) {
            builder.addPathSegment("poster");
        }
        return builder.build().toString();
    }
}
