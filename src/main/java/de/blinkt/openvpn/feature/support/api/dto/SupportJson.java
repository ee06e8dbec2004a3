/*
 * Holds the shared Gson in gsonDelegate and exposes it through getGson, which checks the held
 * value with m_2.h and then casts it. buildGson instead returns a fresh instance from createGson
 * each time it is called.
 */
package de.blinkt.openvpn.feature.support.api.dto;




import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.time.Instant;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide `Gson` instance with wire-name enums (see {@link WireEnumAdapterFactory}) and lenient timestamp parsing
 * (see {@link LenientInstantAdapter}).
 */
public final class SupportJson {

    public static final SupportJson INSTANCE = new SupportJson();

    private static final Lazy gsonDelegate = LazyKt.lazy(SupportJson::createGson);

    private SupportJson() {
    }

    /** Builds a new, unshared Gson instance with the same configuration. */
    public static Gson buildGson() {
        return createGson();
    }

    public final Gson getGson() {
        Object value = gsonDelegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Gson) value;
    }

    private static final Gson createGson() {
        // nullSafe handles a JSON null on read and a null Instant on write before
        // LenientInstantAdapter is called, so the adapter's own null checks only matter when it is
        // used unwrapped.
        return new GsonBuilder().registerTypeAdapterFactory(WireEnumAdapterFactory.INSTANCE).registerTypeAdapter(Instant.class, LenientInstantAdapter.INSTANCE.nullSafe()).create();
    }
}
