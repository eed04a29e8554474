/*
 * Cycling stats screen. It builds its view model through the stats component's injector. When a
 * pager page is selected, it passes that page's data to the view model's selectStage.
 */
package com.galvimex.onrewind.ui.stats.cycling

import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.galvimex.onrewind.ui.stats.StatsPagerAdapter
import com.galvimex.onrewind.ui.stats.common.StatsContainerFragment
import com.galvimex.onrewind.ui.stats.cycling.adapter.CyclingStatsPageUI
import com.galvimex.onrewind.ui.util.getViewModelProvider

class CyclingStatsFragment : StatsContainerFragment<String, CyclingStatsPageUI>() {
    override fun createViewModel(): CyclingStatsViewModel = getViewModelProvider {
        CyclingStatsViewModel().also { statsComponent.inject(it) }
    }.get(CyclingStatsViewModel::class.java)

    /**
     * This cast relies on createViewModel returning a CyclingStatsViewModel.
     */
    override val viewModel: CyclingStatsViewModel
        get() = super.viewModel as CyclingStatsViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statsPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // If the adapter is not a StatsPagerAdapter or the position is out of range, page
                // is null and selectStage receives null.
                val page = (statsPager?.adapter as? StatsPagerAdapter<*>)?.getPages()
                    ?.getOrNull(position) as CyclingStatsPageUI?
                viewModel.selectStage(page?.data)
            }
        })
    }
}
