package app.support5;

import android.content.Context;

import app.support4.SupportService;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Builds the media address for one message attachment under
 * support/tickets/ticketId/media/messageId/index.
 */
public final class TicketMediaPathBuilder implements qi.r_2 {

    public final Context context;

    public TicketMediaPathBuilder(Context context) {
        this.context = context;
    }

    public final Object buildPath(String ticketId, String messageId, int index, Boolean poster) {
        return a(ticketId, messageId, index, poster);
    }

    public final Object a(Object ticketIdValue, Object messageIdValue, Object indexValue, Object posterValue) {
        String ticketId = (String)ticketIdValue;
        String messageId = (String)messageIdValue;
        // Unboxing throws NullPointerException if indexValue or posterValue is null. Wrong
        // argument types fail at the casts.
        int index = ((Integer)indexValue).intValue();
        boolean poster = ((Boolean)posterValue).booleanValue();
        Intrinsics.checkNotNullParameter(ticketId, "ticketId");
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        mj.t_2 builder = SupportService.delegate.configFor(context).config.f();
        // path is 15 characters long. The bound 15 in the loop below must change whenever this
        // prefix changes.
        String path = "support/tickets";
        String delimiters = "/\\";
        int j = 0;
        // append each segment of the fixed path prefix
        do {
            int segmentEnd = nj.b_2.e(j, 15, path, delimiters);
            builder.f(j, segmentEnd, path, segmentEnd < 15, false);
            j = segmentEnd + 1;
        } while (j <= 15);

        builder.a(ticketId);
        builder.a("media");
        builder.a(messageId);
        builder.a(String.valueOf(index));
        // Poster images get the extra segment "poster" after the index.
        if (poster) {
            builder.a("poster");
        }
        return builder.b().i;
    }
}
