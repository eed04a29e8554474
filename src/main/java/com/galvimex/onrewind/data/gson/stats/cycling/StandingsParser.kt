/*
 * Picks the concrete standings item type from the rankingType field, then lets Gson's context
 * deserialize the whole object as that type. The value team gives team items, and every other
 * value, including unknown ones, gives rider items. The result is then cast to the shared item
 * type that callers see.
 */
package com.galvimex.onrewind.data.gson.stats.cycling

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.galvimex.onrewind.data.models.stats.cycling.RiderStandingsItemOnRewind
import com.galvimex.onrewind.data.models.stats.cycling.StandingsItemOnRewind
import com.galvimex.onrewind.data.models.stats.cycling.StandingsOnRewind
import com.galvimex.onrewind.data.models.stats.cycling.TeamStandingItemOnRewind
import java.lang.reflect.Type

class StandingsParser : JsonDeserializer<StandingsOnRewind<StandingsItemOnRewind>> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext,
    ): StandingsOnRewind<StandingsItemOnRewind> {
        val jsonObject = json.asJsonObject
        // rankingType must be present as a primitive; if it is absent, getAsJsonPrimitive returns
        // null and reading asString on it throws.
        val rankingType = jsonObject.getAsJsonPrimitive("rankingType").asString

        // Anonymous TypeToken subclasses keep the generic argument at runtime, which a plain class
        // literal would lose.
        val item = when (rankingType) {
            "team" -> context.deserialize<StandingsOnRewind<TeamStandingItemOnRewind>>(
                json,
                object : TypeToken<StandingsOnRewind<TeamStandingItemOnRewind>>() {}.type,
            )

            else -> context.deserialize<StandingsOnRewind<RiderStandingsItemOnRewind>>(
                json,
                object : TypeToken<StandingsOnRewind<RiderStandingsItemOnRewind>>() {}.type,
            )
        }
        // The cast is not checked at runtime because generic arguments are erased, so the items
        // inside keep whichever concrete class was chosen above.
        @Suppress("UNCHECKED_CAST")
        return item as StandingsOnRewind<StandingsItemOnRewind>
    }
}
