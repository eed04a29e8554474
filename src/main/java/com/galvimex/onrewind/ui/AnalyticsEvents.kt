/*
 * Builds the analytics event builders for the player screen's wheel buttons, module buttons,
 * period picker and filter. Wheel clicks share TimeWheelEvent and differ only in their element
 * parameter, and module taps carry just the module name. Period and filter events carry an action
 * plus names that may be absent. Every value returned is a builder, not a finished event.
 */
package com.galvimex.onrewind.ui

import com.galvimex.onrewind.analytics.FilterEvent
import com.galvimex.onrewind.analytics.ModuleEvent
import com.galvimex.onrewind.analytics.PeriodEvent
import com.galvimex.onrewind.analytics.TimeWheelEvent
import com.galvimex.onrewind.ui.filter.entity.ChallengerSectionItem
import com.galvimex.onrewind.ui.filter.entity.MarkerSectionItem
import com.galvimex.onrewind.ui.filter.entity.MarkerTypeSelectionItem

/*
 * The events of the player screen's controls and overlays. Builders are mutable, so each read
 * makes a new one.
 */

internal val FilterClickEvent
    get() = TimeWheelEvent.Builder()
        .setAction(TimeWheelEvent.ACTION_CLICK)
        .addParam(TimeWheelEvent.PARAM_ELEMENT, TimeWheelEvent.ELEMENT_FILTER)

internal val PeriodClickEvent
    get() = TimeWheelEvent.Builder()
        .setAction(TimeWheelEvent.ACTION_CLICK)
        .addParam(TimeWheelEvent.PARAM_ELEMENT, TimeWheelEvent.ELEMENT_PERIOD)

internal val SettingsClickEvent
    get() = ModuleEvent.Builder().addParam(ModuleEvent.PARAM_MODULE, ModuleEvent.MODULE_SETTINGS)

internal val TutorialClickEvent
    get() = ModuleEvent.Builder().addParam(ModuleEvent.PARAM_MODULE, ModuleEvent.MODULE_TUTORIAL)

internal val StatsClickEvent
    get() = ModuleEvent.Builder().addParam(ModuleEvent.PARAM_MODULE, ModuleEvent.MODULE_STATS)

internal val PeriodCloseEvent
    get() = PeriodEvent.Builder().setAction(PeriodEvent.ACTION_CLOSE)

/**
 * The period parameter is left out when the item has no name, so the event still records the click
 * with its action alone.
 */
internal fun PeriodConfirmEvent(item: MarkerSectionItem) =
    PeriodEvent.Builder()
        .setAction(PeriodEvent.ACTION_CLICK)
        .addParamIfNotNull(PeriodEvent.PARAM_PERIOD, item.name)

internal val FilterCloseEvent
    get() = FilterEvent.Builder().setAction(FilterEvent.ACTION_CLOSE)

/**
 * Item selection and confirmation differ only in their action; both go through filterEvent with
 * the same optional team and filter parameters.
 */
internal fun FilterItemClickEvent(challenger: ChallengerSectionItem?, markerType: MarkerTypeSelectionItem?) =
    filterEvent(FilterEvent.ACTION_SELECT, challenger, markerType)

internal fun FilterConfirmEvent(challenger: ChallengerSectionItem?, markerType: MarkerTypeSelectionItem?) =
    filterEvent(FilterEvent.ACTION_CONFIRM, challenger, markerType)

/**
 * Each parameter is added only when its name is non-null. A null challenger or marker type, or one
 * without a name, leaves that parameter out; for example, a marker type alone yields the action
 * plus the filter parameter only.
 */
private fun filterEvent(action: String, challenger: ChallengerSectionItem?, markerType: MarkerTypeSelectionItem?) =
    FilterEvent.Builder()
        .setAction(action)
        .addParamIfNotNull(FilterEvent.PARAM_TEAM, challenger?.name)
        .addParamIfNotNull(FilterEvent.PARAM_FILTER, markerType?.name)
