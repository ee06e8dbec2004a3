package de.blinkt.openvpn.feature.support.api.dto

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Gson-Adapter für Enums, die `WireEnum` implementieren: gelesen und geschrieben wird über `wire`,
 * nicht über den Enum-Namen. Unbekannte Werte werden auf die Konstante mit `wire == null` abgebildet.
 */
object WireEnumAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val raw = type.rawType
        // Returning null lets Gson fall back to its other adapters for every type this factory
        // does not handle.
        if (!raw.isEnum || !WireEnum::class.java.isAssignableFrom(raw)) return null
        val cs = raw.enumConstants.map { it as WireEnum }
        // Konstante ohne Rohwert dient als Rückfallwert für unbekannte Werte.
        val fallback: WireEnum? = cs.firstOrNull { it.wire == null }
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                val w = (value as WireEnum?)?.wire
                // A constant without a wire value, such as the fallback, is written as JSON null.
                if (w == null) out.nullValue() else out.value(w)
            }

            override fun read(reader: JsonReader): T? = when (reader.peek()) {
                JsonToken.NULL -> {
                    reader.nextNull(); null
                }

                JsonToken.STRING -> {
                    val s = reader.nextString()
                    (cs.firstOrNull { it.wire == s } ?: fallback) as T?
                }

                else -> {
                    // Numbers, booleans, objects and arrays are consumed and become the fallback;
                    // with no null-wire constant, they and unknown strings yield null.
                    reader.skipValue(); fallback as T?
                }
            }
        }
    }
}
