/*
 * Members of app.media3.MediaSupportUtils (statics the shrinker merged from several classes: a WAV
 * extractor, path interpolators, a TV check, alternation rules, trace wrapping, a buffer decoder)
 * that wait on classes still left out of the build, moved here unchanged with their imports. This
 * file stays out of the build (left-out.txt); each member goes back when what it uses comes in.
 */
package app.media3;

import util.AppLog;

import android.graphics.Path;
import android.support.v4.media.session.AssortedHelpers;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.ListOrderComparator;

import app.media2.ChunkHeader;

import app.outbox.CreateTicket;
import app.outbox.ItemStatus;
import app.outbox.MediaKind;
import app.outbox.MediaTicket;
import app.outbox.MessageTicket;
import app.outbox.OutboxTicketStatus;
import app.outbox.Ticket;

import app.support5.SummaryStatus;
import app.support5.SupportAttachment;
import app.support5.SupportMessage;
import app.support5.TicketDetail;
import app.support5.TicketMediaPathBuilder;



import de.blinkt.openvpn.activities.MainActivity;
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

import collections.ArraysKt;
import collections.DispatcherSet;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import extractor.ExtractorInput;

import diagnostics.Trace2;

import alternatives.AlternativeIterator;
import alternatives.AlternativeList;



import common.DecodeResult;
import common.ExceptionHelper;

import util.Assertions;

import decoder.DecodeContext;

import rules.Alternative;

import tracing.Tracer;
import tracing.TracedTask;

import androidx.lifecycle.MutableLiveData;
import androidx.media3.common.util.ParsableByteArray;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Mostly static helpers. The one instance path is decode, which checks the buffer and then leaves
 * the real work to a subclass's decodeBuffer.
 */
abstract class MediaSupportUtilsPending {
    public static boolean isWavFile(ExtractorInput extractorInput) {
        // The eight-byte buffer fits one chunk header and is reused below for the form type. A
        // wrong container returns false with no warning; only a wrong form type is logged.
        ParsableByteArray byteReader = new ParsableByteArray(8);
        int type = ChunkHeader.peek(extractorInput, byteReader).type;
        // Container must be RIFF or RF64
        if (type != 1380533830 && type != 1380333108) {
            return false;
        }
        // peekFully reads the four bytes after the peeked header without consuming them.
        extractorInput.peekFully(byteReader.data, 0, 4);
        // peekFully filled bytes 0..3 of the shared buffer, and rewinding makes readInt read those
        // four bytes instead of continuing from wherever the header read left the position.
        byteReader.setPosition(0);
        int formType = byteReader.readInt();
        // Form type must be WAVE
        if (formType == 1463899717) {
            return true;
        }
        Assertions.warn("WavHeaderReader", "Unsupported form type: " + formType);
        return false;
    }

    public static PathInterpolator createCubicInterpolator(float f, float f2, float f3, float f4) {
        return new PathInterpolator(f, f2, f3, f4);
    }

    public static PathInterpolator createPathInterpolator(Path path) {
        return new PathInterpolator(path);
    }

    public static boolean isTelevision(MainActivity mainActivity) {
        // The low four bits of uiMode hold the UI mode type, and 4 is
        // Configuration.UI_MODE_TYPE_TELEVISION.
        return (mainActivity.getResources().getConfiguration().uiMode & 15) == 4;
    }

    public DecodeResult decode(DecodeContext context) {
        ByteBuffer buffer = context.buffer;
        buffer.getClass();
        // Only a heap buffer at position 0 with array offset 0 passes, so buffer indices and
        // backing-array indices match for decodeBuffer. A direct buffer, a moved position or a
        // sliced array fails checkArgument.
        Assertions.checkArgument(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0);
        return decodeBuffer(context, buffer);
    }

    public abstract DecodeResult decodeBuffer(DecodeContext context, ByteBuffer buffer);

    public static void validateAlternation(String key, int mode, AlternativeList alternativeList, int side) {
        // Returns at once for a null key or mode 1. Otherwise seen records whether the chosen side
        // was last present (1) or absent (2), and the walk stops at the first switch between them.
        // Example: present, present, absent returns on the third item.
        if (key == null || mode == 1) {
            return;
        }
        int seen = 0;
        AlternativeIterator alternativeIterator = alternativeList.listIterator(0);
        while (alternativeIterator.hasNext()) {
            Alternative alternative = (Alternative) alternativeIterator.next();
            if ((side == 1 ? alternative.left : alternative.right) == null) {
                if (seen == 1) {
                    return;
                } else {
                    seen = 2;
                }
            } else if (seen == 2) {
                return;
            } else {
                seen = 1;
            }
        }
    }


    public static final Tracer wrapWithTrace(Tracer tracer, String label, Executor executor, Function0 action) {
        // action is not checked. The TracedTask gets the executor, tracer, label, action and a
        // fresh LiveData starting at Tracer.NONE. The method returns a new Tracer, not the one
        // passed in.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tracer, "tracer");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(label, "label");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(executor, "executor");
        MutableLiveData traceState = new MutableLiveData(Tracer.NONE);
        AssortedHelpers.o(new TracedTask(executor, tracer, label, action, traceState));
        return new Tracer();
    }






    public static ChunkHeader findWavChunk(int chunkType, ExtractorInput extractorInput, ParsableByteArray byteReader) throws ExceptionHelper {
        // Skips whole chunks until the header type equals chunkType, then returns that header.
        ChunkHeader peek = ChunkHeader.peek(extractorInput, byteReader);
        int type = peek.type;
        while (type != chunkType) {
            Trace2.warn(type, "Ignoring unknown WAV chunk: ", "WavHeaderReader");
            long size = peek.size;
            // Header plus payload, padded to an even length
            long bytesToSkip = 8 + size;
            if (size % 2 != 0) {
                bytesToSkip = 9 + size;
            }
            // skipFully takes an int, so a skip above Integer.MAX_VALUE is rejected with a parser
            // exception instead of being cut short by the cast.
            if (bytesToSkip > 2147483647L) {
                throw ExceptionHelper.createParserException("Chunk is too large (~2GB+) to skip; id: " + type);
            }
            extractorInput.skipFully((int) bytesToSkip);
            peek = ChunkHeader.peek(extractorInput, byteReader);
            type = peek.type;
        }
        return peek;
    }

}
