/*
 * Converts Date values to and from UTC timestamp strings with millisecond precision and a trailing
 * Z for Gson, using one pattern in both directions. Each thread gets its own SimpleDateFormat from
 * a ThreadLocal, because SimpleDateFormat keeps mutable state and must not be shared across
 * threads.
 */
package com.galvimex.onrewind.data.gson

import android.util.Log
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TimeParser : JsonSerializer<Date>, JsonDeserializer<Date?> {
    override fun serialize(
        src: Date?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement? {
        // A null date is written as JSON null instead of a string.
        return if (src == null) {
            JsonNull.INSTANCE
        } else {
            JsonPrimitive(formatters.get()?.format(src))
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): Date? {
        // Only primitives are parsed, so objects, arrays and JSON null all give null.
        if (json is JsonPrimitive) {
            val jsonString = json.asString
            return try {
                formatters.get()?.parse(jsonString)
            } catch (e: Exception) {
                Log.e("TimeParser", "Can't parse date: $jsonString", e)
                null
            }
        }
        return null
    }

    companion object {
        private val formatters = object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat {
                // The Z is a quoted literal, not a zone pattern, so the text means UTC only
                // because of the zone set below; without that line the device's local zone would
                // be used.
                return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
            }
        }
    }
}
