/*
 * Turns a player-configuration JSON object into a response that holds either a configuration or an
 * error, never both. The same object is first read as an error, and only when that read finds no
 * status is it read a second time as a configuration.
 */
package com.galvimex.onrewind.data.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.galvimex.onrewind.data.models.PlayerConfigurationErrorOnRewind
import com.galvimex.onrewind.data.models.PlayerConfigurationOnRewind
import com.galvimex.onrewind.data.models.PlayerConfigurationResponseOnRewind
import java.lang.reflect.Type

class PlayerConfigurationResponseParser : JsonDeserializer<PlayerConfigurationResponseOnRewind> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext,
    ): PlayerConfigurationResponseOnRewind? {
        if (json != null && json.isJsonObject) {
            val jsonObj = json.asJsonObject

            val error = context.deserialize<PlayerConfigurationErrorOnRewind>(jsonObj, PlayerConfigurationErrorOnRewind::class.java)

            // Any non-null status, whatever its value, marks the payload as an error, and the
            // configuration slot is left null.
            return if (error.status != null) {
                PlayerConfigurationResponseOnRewind(null, error)
            } else {
                val configuration = context.deserialize<PlayerConfigurationOnRewind>(jsonObj, PlayerConfigurationOnRewind::class.java)

                PlayerConfigurationResponseOnRewind(configuration, null)
            }
        }

        // Null input, or JSON that is an array or a primitive, gives null rather than a response.
        return null
    }
}
