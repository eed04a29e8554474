/*
 * Turns a player-configuration error into an exception. Status 403 becomes a geoblocking
 * exception, and any other status, including null, becomes an IOException carrying the server
 * message.
 */
package com.galvimex.onrewind.data.mappers

import com.galvimex.onrewind.data.models.PlayerConfigurationErrorOnRewind
import com.galvimex.onrewind.domain.exception.ContentIsGeoblockedException
import java.io.IOException

class PlayerConfigurationErrorMapper {
    fun mapFrom(error: PlayerConfigurationErrorOnRewind): Exception =
        when (error.status) {
            403 -> ContentIsGeoblockedException(error.message)
            else -> IOException(error.message)
        }
}
