/*
 * Pairs a filter type with its options and the position of the chosen option.
 */
package com.galvimex.onrewind.ui.stats.cycling.page.entity

import com.galvimex.onrewind.domain.entity.stats.cycling.Filter
import com.galvimex.onrewind.domain.entity.stats.cycling.FilterItem

data class FilterUI(val type: Filter.Type, val items: List<FilterItem>, val selectedIndex: Int)
