/*
 * Static helpers with no instance state, covering unrelated jobs: colour blending in linear light,
 * a gone-quiet support reminder, turning outbox items and server DTOs into SupportTicket and
 * SupportMessage models, building motion curves, and grouping constraint widgets. The reminder is
 * enqueued as unique work named "support_gone_quiet" and cancelled by that same name.
 * scheduleGoneQuietReminder checks the "support" channel, which showGoneQuietNotification later
 * posts on. Ticket building sends outbox PendingItem lists through toSupportMessage, either on
 * their own (buildTicketFromPending, buildTicketMessages) or appended after server messages
 * (toTicketModel). solveConstraintGraph first sorts its children, then calls resolveWidgetRun many
 * times to fill one shared list of run groups, whose ids come from the static counter z.p_2.f.
 */
package app.support2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.os.Build;
import android.view.animation.PathInterpolator;

import util.AppLog;

import de.blinkt.openvpn.feature.support.api.dto.AttachmentDto;
import de.blinkt.openvpn.feature.support.api.dto.CreateTicketRequest;
import de.blinkt.openvpn.feature.support.api.dto.MessageAuthor;
import de.blinkt.openvpn.feature.support.api.dto.MessageDto;
import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import de.blinkt.openvpn.feature.support.api.dto.SupportJson;
import de.blinkt.openvpn.feature.support.api.dto.SupportRating;
import de.blinkt.openvpn.feature.support.api.dto.TicketDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketSource;
import de.blinkt.openvpn.feature.support.api.dto.TicketState;

import io.securevpn.android.R;

import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.impl.utils.SerialExecutorImpl;
import com.airbnb.lottie.value.Keyframe;
import com.google.common.util.concurrent.ListenableFuture;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public abstract class SupportKt {
    /**
     * Converts one sRGB-encoded channel in 0..1 to linear light with the standard piecewise curve:
     * a straight segment up to 0.04045 and a 2.4 power above it. Example: 0.5 gives (0.555 /
     * 1.055)^2.4 ≈ 0.214. Input outside 0..1 is not clamped.
     */
    public static final float srgbToLinear(float channel) {
        if (channel <= 0.04045f) {
            return channel / 12.92f;
        }
        return (float) Math.pow((channel + 0.055f) / 1.055f, 2.4000000953674316d);
    }

    /**
     * Inverse of srgbToLinear: linear below 0.0031308, otherwise 1.055 · x^(1/2.4) − 0.055, where
     * 0.41666666 is 1/2.4. Example: 0.214 gives about 0.5, so a round trip through both functions
     * returns roughly the starting value.
     */
    public static final float linearToSrgb(float channel) {
        if (channel <= 0.0031308f) {
            return channel * 12.92f;
        }
        return (float) ((1.055f * Math.pow(channel, 0.41666666f)) - 0.055f);
    }

    public static final PathInterpolator createCubicInterpolator(float x1, float y1, float x2, float y2) {
        return new PathInterpolator(x1, y1, x2, y2);
    }

    public static final PathInterpolator createPathInterpolator(Path path) {
        return new PathInterpolator(path);
    }

    /**
     * Anything Gson throws, such as on malformed JSON, is caught here, and the caught result is
     * checked against bi.h before the cast. buildTicketFromPending, the caller here, copes with a
     * null return.
     */
    public static final CreateTicketRequest parseCreateTicketRequest(String json) {
        Object result;
        try {
            result = (CreateTicketRequest) SupportJson.INSTANCE.getGson().fromJson(json, CreateTicketRequest.class);
        } catch (Throwable error) {
            result = ResultKt.createFailure(error);
        }
        return (CreateTicketRequest) (result instanceof Result.Failure ? null : result);
    }


}
