/*
 * Builds the PlayerPayload that PlayerConfigurationMapper later reads for asset URLs, the stream
 * base URL and module lookups. It returns null when the assets URL is missing, so no payload
 * exists without one. The raw payload maps module names to numeric ids; the result turns this
 * around into id to module.
 */
package com.galvimex.onrewind.data.mappers

import com.galvimex.onrewind.data.models.PlayerPayloadOnRewind
import com.galvimex.onrewind.data.models.WowzaConfigOnRewind
import com.galvimex.onrewind.domain.entity.PlayerPayload
import com.galvimex.onrewind.domain.entity.event.OnRewindModule

class PlayerPayloadMapper {
    fun map(payload: PlayerPayloadOnRewind): PlayerPayload? {
        val assetsBaseUrl = payload.assetsUrl ?: return null

        val streamBaseUrl = buildStreamBaseUrl(payload.wowza)
        // Names not listed in MODULES_MAPPING are ignored. If two names carry the same id, the one
        // later in the mapping's order overwrites the earlier. For example, {"DVR": 4} gives {4:
        // DVR}.
        val modules = mutableMapOf<Int, OnRewindModule>()
        MODULES_MAPPING.forEach { (strKey, mainModule) ->
            payload.modules?.get(strKey)?.let {
                modules[it] = mainModule
            }
        }

        return PlayerPayload(
            assetsBaseUrl = assetsBaseUrl,
            streamBaseUrl = streamBaseUrl,
            modules = modules
        )
    }

    private companion object {
        private val MODULES_MAPPING = mapOf(
            "MULTICAM" to OnRewindModule.MULTICAM,
            "DVR" to OnRewindModule.DVR,
            "MOBILE_CHAT" to OnRewindModule.CHAT,
            "STATS" to OnRewindModule.STATS,
            "SHARE" to OnRewindModule.SHARE,
            "LIKE" to OnRewindModule.LIKE,
            "TUTORIAL" to OnRewindModule.TUTORIAL,
            "SETTINGS" to OnRewindModule.SETTINGS,
            "MARKERS" to OnRewindModule.MARKERS,
            "STATS_GAME" to OnRewindModule.STATS_GAME,
            "STATS_LINEUP" to OnRewindModule.STATS_LINEUP,
            "STATS_LINEUP_MAP" to OnRewindModule.STATS_LINEUP_MAP,
            "STATS_STANDINGS" to OnRewindModule.STATS_STANDINGS,
            "STATS_RESULTS" to OnRewindModule.STATS_RESULTS
        )
    }

    private fun buildStreamBaseUrl(wowza: WowzaConfigOnRewind?): String? {
        if (wowza == null) return null
        return "${wowza.protocol ?: return null}://${wowza.mediaEndpoint ?: return null}/${wowza.appNameBroadcast ?: return null}"
    }
}
