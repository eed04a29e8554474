/*
 * Exposes cycling standings as a Single emitting the whole list at once.
 */
package com.galvimex.onrewind.domain.repository.stats

import com.galvimex.onrewind.domain.entity.stats.cycling.Standings
import io.reactivex.Single

interface OnRewindCyclingStatsRepository {

    fun getStandings(): Single<List<Standings>>
}
