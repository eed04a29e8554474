/*
 * Turns each polling tick into one standings request. It runs the view model's interactor, maps
 * the result with StandingsRoundMapper and passes it through wrapWithResult to get a ResultData
 * source.
 */
package com.galvimex.onrewind.ui.stats.football.standings

import com.galvimex.onrewind.domain.util.ResultData
import com.galvimex.onrewind.ui.stats.common.viewmodel.wrapWithResult
import com.galvimex.onrewind.ui.stats.football.standings.entity.RoundInfoUI
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class StandingsPoller(internal val viewModel: StandingsViewModel) : Function<Long, SingleSource<out ResultData<List<RoundInfoUI>>>> {

    /**
     * The tick value is unused, so every tick starts a fresh fetch.
     */
    override fun apply(t: Long): SingleSource<out ResultData<List<RoundInfoUI>>> {
        return viewModel.competitionStandingsInteractor.execute()
            .map(StandingsRoundMapper(this))
            .wrapWithResult()
    }
}
