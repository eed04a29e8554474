/*
 * Copies a rider row's identity fields into a domain Rider, turning each null string into an empty
 * one, while number is passed through as given. The rider-based standing kinds share this mapper.
 */
package com.galvimex.onrewind.data.mappers.stats.cycling

import com.galvimex.onrewind.data.models.stats.cycling.RiderStandingsItemOnRewind
import com.galvimex.onrewind.domain.entity.stats.cycling.Rider

class RiderMapper {

    fun mapFrom(rider: RiderStandingsItemOnRewind): Rider {
        return Rider(
                id = rider.id.orEmpty(),
                name = rider.name.orEmpty(),
                countryCode = rider.countryISOCode.orEmpty(),
                flagUrl = rider.countryFlagUrl.orEmpty(),
                number = rider.number,
                countryId = rider.countryId.orEmpty(),
                teamId = rider.teamId.orEmpty(),
                teamName = rider.teamName.orEmpty()
        )
    }
}
