/*
 * Gson adapter that writes an Instant as its toString form and reads strings back through parse,
 * which tries Instant.parse before OffsetDateTime.parse.
 */
package de.blinkt.openvpn.feature.support.api.dto;


import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


/**
 * Lenient timestamp adapter. Accepts ISO-8601 instants and offset date-times; anything else, including non-string
 * tokens, reads as null rather than throwing.
 */
public final class LenientInstantAdapter extends TypeAdapter<Instant> {

    public static final LenientInstantAdapter INSTANCE = new LenientInstantAdapter();

    private LenientInstantAdapter() {
    }

    @Override
    public Instant read(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // skipValue consumes the whole non-string value, including nested objects or arrays, so
        // the reader is left at the next token; returning null without it would leave the stream
        // out of step.
        if (reader.peek() != JsonToken.STRING) {
            reader.skipValue();
            return null;
        }
        return parse(reader.nextString());
    }

    @Override
    public void write(JsonWriter out, Instant value) throws IOException {
        Intrinsics.checkNotNullParameter(out, "out");
        if (value == null) {
            out.nullValue();
            return;
        }
        // Instant.toString gives the ISO-8601 UTC form ending in Z, which parse accepts on its
        // first attempt.
        out.value(value.toString());
    }

    public final Instant parse(String raw) {
        CharSequence trim;
        if (raw != null) {
            trim = StringsKt.trim(raw).toString();
        } else {
            trim = null;
        }
        if (trim != null) {
            if (trim.length() == 0) {
                trim = null;
            }
        } else {
            trim = null;
        }
        // Null input, or input that is empty after k_2.t0, lands here and reads as null.
        if (trim == null) {
            return null;
        }
        try {
            return Instant.parse(trim);
        } catch (DateTimeParseException unused) {
            // Text with a numeric offset such as +02:00 instead of Z may be rejected by
            // Instant.parse; OffsetDateTime.parse accepts it and converts it to the same moment.
            try {
                return OffsetDateTime.parse(trim).toInstant();
            } catch (DateTimeParseException unused2) {
                return null;
            }
        }
    }
}
