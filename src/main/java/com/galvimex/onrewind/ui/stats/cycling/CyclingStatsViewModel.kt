/*
 * Loads the cycling standings, publishes one page entry per stage, and builds the per-stage and
 * per-group UI from shared LiveData holders. getStandings combines the loaded standings with the
 * selected group, and getGroup combines them with a filter-change signal, so a new selection
 * re-runs the mapping. Filter choices live in a plain map, and filterUpdatedLiveData only carries
 * a Unit tick that tells the combiners to read that map again. Each selection method records an
 * action name before it updates its LiveData. A permanent observer on the combined selection then
 * turns that action into an analytics event.
 */
package com.galvimex.onrewind.ui.stats.cycling

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import com.galvimex.onrewind.analytics.CyclingStatsEvent
import com.galvimex.onrewind.analytics.OnRewindAnalytics
import com.galvimex.onrewind.domain.entity.stats.cycling.Filter
import com.galvimex.onrewind.domain.entity.stats.cycling.FilterItem
import com.galvimex.onrewind.domain.entity.stats.cycling.GroupStandings
import com.galvimex.onrewind.domain.entity.stats.cycling.IndividualStandings
import com.galvimex.onrewind.domain.entity.stats.cycling.Standings
import com.galvimex.onrewind.domain.repository.stats.OnRewindCyclingStatsRepository
import com.galvimex.onrewind.ui.stats.common.viewmodel.BaseStateViewModel
import com.galvimex.onrewind.ui.stats.common.viewmodel.handleContent
import com.galvimex.onrewind.ui.stats.common.viewmodel.handleError
import com.galvimex.onrewind.ui.stats.cycling.adapter.CyclingStatsPageUI
import com.galvimex.onrewind.ui.stats.cycling.mapper.StandingsGroupUIMapper
import com.galvimex.onrewind.ui.stats.cycling.mapper.StandingsUIMapper
import com.galvimex.onrewind.ui.stats.cycling.page.entity.GroupUI
import com.galvimex.onrewind.ui.stats.cycling.page.entity.StandingsUI
import com.galvimex.onrewind.ui.util.combineLatest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject

class CyclingStatsViewModel : BaseStateViewModel<List<CyclingStatsPageUI>>() {
    @Inject
    lateinit var analytics: OnRewindAnalytics

    @Inject
    lateinit var cyclingRepository: OnRewindCyclingStatsRepository

    @Inject
    lateinit var standingsGroupUIMapper: StandingsGroupUIMapper

    @Inject
    lateinit var standingsUIMapper: StandingsUIMapper

    private val standingsLiveData: MutableLiveData<List<Standings>> = MutableLiveData()
    private val filterUpdatedLiveData: MutableLiveData<Unit> = MutableLiveData()
    private val selectedGroupLiveData: MutableLiveData<String?> = MutableLiveData()
    private val selectedStageIdLiveData: MutableLiveData<String?> = MutableLiveData()
    /**
     * Maps each filter type to the id of its selected item. A null value is skipped by
     * filterGroupItems.
     */
    private val selectedFilters: MutableMap<Filter.Type, String?> = mutableMapOf()
    /**
     * Set by the select methods before they update a LiveData, so the analytics combiner reads the
     * action that caused the emission. It stays null until the first selection, so the stage set
     * after loading sends no event.
     */
    private var lastAnalyticsAction: String? = null

    // Builds an analytics event for the last user action whenever the stage, group or filters change
    private val analyticsLiveData = combineLatest(
            selectedStageIdLiveData,
            selectedGroupLiveData,
            filterUpdatedLiveData) { stageId, groupId, _ ->
        val action = lastAnalyticsAction
        if (action != null && stageId != null && groupId != null) {
            val standings = standingsLiveData.value?.find { it.id == stageId }
            // Falls back to the stage's last group when the selected group id is not one of this
            // stage's groups.
            val group = with(standings?.groups) {
                this?.find { it.id == groupId } ?: this?.lastOrNull()
            }
            with(CyclingStatsEvent.Builder()) {
                setAction(action)
                addParamIfNotNull("general_type_page", standings?.name)
                addParamIfNotNull("stage_name", group?.name)

                // When no item of a filter matches the stored id, the title is null and that
                // parameter is left out.
                group?.filters?.forEach { filter ->
                    val selectedFilterId = selectedFilters[filter.type]
                    val selectedItem = filter.items.firstOrNull { it.id == selectedFilterId }
                    val selectedItemTitle = selectedItem?.title
                    when (filter.type) {
                        Filter.Type.TEAM -> addParamIfNotNull("team", selectedItemTitle)
                        Filter.Type.COUNTRY -> addParamIfNotNull("nationality", selectedItemTitle)
                    }
                }
                this
            }
        } else null
    }

    private val analyticsObserver = Observer<CyclingStatsEvent.Builder?> {
        if (it != null) {
            // sendEvent takes a lambda that supplies the prepared builder.
            analytics.sendEvent { it }
        }
    }

    init {
        // observeForever has no lifecycle owner, so the observer must be removed in onCleared.
        analyticsLiveData.observeForever(analyticsObserver)
    }

    override fun subscribeData(force: Boolean): Disposable? {
        // Results are observed on the main thread, so the LiveData values below can be set
        // directly.
        cyclingRepository.getStandings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<List<Standings>>() {
                    override fun onSuccess(data: List<Standings>) {
                        val uiData = data.map { CyclingStatsPageUI(it.id, it.name) }
                        // Standings are stored before the stage is selected, because the analytics
                        // combiner looks the stage up in standingsLiveData.
                        standingsLiveData.value = data
                        // An empty list leaves the selected stage null.
                        selectedStageIdLiveData.value = data.firstOrNull()?.id
                        baseDataState.handleContent(uiData)
                    }

                    override fun onError(e: Throwable) {
                        baseDataState.handleError()
                    }
                })
        return null
    }

    /**
     * Every call builds a new combined LiveData. The !! throws if stageId is not among the loaded
     * standings.
     */
    fun getStandings(stageId: String): LiveData<StandingsUI> {
        return combineLatest(standingsLiveData, selectedGroupLiveData) { standings, groupToSelect ->
            val stage = standings?.find { it.id == stageId }!!
            standingsUIMapper.mapFrom(stage, groupToSelect)
        }
    }

    /**
     * Each filter tick re-filters the group. The mapper then receives the same selectedFilters
     * map.
     */
    fun getGroup(stageId: String, groupId: String): LiveData<GroupUI> {
        return combineLatest(standingsLiveData, filterUpdatedLiveData) { standings, _ ->
            val stage = standings?.find { it.id == stageId }!!
            val group = stage.groups.find { it.id == groupId }!!
            stage to filterGroupItems(group)
        }.map { (stage, group) ->
            standingsGroupUIMapper.mapFrom(stage, group, selectedFilters)
        }
    }

    fun selectFilter(filterType: Filter.Type, item: FilterItem) {
        // These action names match the parameter keys that the analytics combiner adds for each
        // filter type.
        lastAnalyticsAction = when (filterType) {
            Filter.Type.TEAM -> "team"
            Filter.Type.COUNTRY -> "nationality"
        }
        selectedFilters[filterType] = item.id
        // The map is updated first, so combiners triggered by this tick see the new id.
        filterUpdatedLiveData.value = Unit
    }

    fun selectGroup(groupId: String) {
        // Selecting the current group again does nothing, which avoids a duplicate analytics
        // event.
        if (selectedGroupLiveData.value != groupId) {
            lastAnalyticsAction = "tab_stage"
            selectedGroupLiveData.value = groupId
        }
    }

    fun selectStage(stageId: String?) {
        if (selectedStageIdLiveData.value != stageId) {
            lastAnalyticsAction = "tab_general_type"
            selectedStageIdLiveData.value = stageId
        }
    }

    /**
     * Filters are applied one after another, so team and country narrow the list together. For
     * example, 10 riders become 3 with a team filter, then 1 with a country filter. Entries that
     * are not IndividualStandings are dropped whenever a filter applies.
     */
    private fun filterGroupItems(group: GroupStandings): GroupStandings {
        var groupStandings = group.standings
        group.filters.forEach { filter ->
            if (selectedFilters.keys.contains(filter.type)) {
                selectedFilters[filter.type]?.let { value ->
                    groupStandings = when (filter.type) {
                        Filter.Type.TEAM -> groupStandings.filter {
                            (it as? IndividualStandings)?.rider?.teamId == value
                        }
                        Filter.Type.COUNTRY -> groupStandings.filter {
                            (it as? IndividualStandings)?.rider?.countryId == value
                        }
                    }
                }
            }
        }
        // Returns the original group when nothing was removed, and a copy with the shorter list
        // otherwise.
        return if (groupStandings.size != group.standings.size) group.copy(standings = groupStandings) else group
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the observeForever registration made in init.
        analyticsLiveData.removeObserver(analyticsObserver)
    }
}
