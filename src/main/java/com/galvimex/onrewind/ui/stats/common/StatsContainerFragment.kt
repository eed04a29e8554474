/*
 * Hosts a tabbed ViewPager of stats pages whose list arrives as the view model's content data. In
 * onAttach it builds a StatsComponent from the parent EventComponentContainer and exposes it to
 * its child pages. After the view is created, each non-null page list goes to a StatsPagerAdapter
 * linked to the tabs. The arguments carry the selected modules as enum ordinals.
 */
package com.galvimex.onrewind.ui.stats.common

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.galvimex.onrewind.R
import com.galvimex.onrewind.di.EventComponentContainer
import com.galvimex.onrewind.di.stats.StatsComponent
import com.galvimex.onrewind.di.stats.StatsComponentContainer
import com.galvimex.onrewind.domain.entity.event.OnRewindModule
import com.galvimex.onrewind.ui.stats.StatsPageUI
import com.galvimex.onrewind.ui.stats.StatsPagerAdapter

abstract class StatsContainerFragment<DATA : Any, PAGE: StatsPageUI<DATA>> : BaseContentFragment<List<PAGE>>(), StatsComponentContainer  {

    protected var tabs: TabLayout? = null
    protected var statsPager: ViewPager? = null

    final override lateinit var statsComponent: StatsComponent
        private set

    override fun getBaseContentLayoutResId(): Int {
        return R.layout.onrewind_fragment_stats_base_content
    }

    override fun getContentLayoutResId(): Int {
        return R.layout.onrewind_fragment_stats
    }

    override fun onAttach(context: Context) {
        // Must run before super.onAttach, because the base class creates the view model there and
        // child pages read statsComponent.
        statsComponent = createStatsComponent()
        super.onAttach(context)
    }

    private fun createStatsComponent(): StatsComponent {
        val eventContainer = parentFragment
        if (eventContainer is EventComponentContainer) {
            return eventContainer.eventComponent.createStatsComponent()
        }
        throw IllegalStateException("Can't find event component container.")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabs = view.findViewById(R.id.tabLayout)

        statsPager = view.findViewById<ViewPager>(R.id.statsPager)?.apply {
            // Using childFragmentManager makes the pages child fragments, so their parentFragment
            // is this container, as BaseStatsPageFragment requires.
            adapter = StatsPagerAdapter<PAGE>(requireContext(), childFragmentManager)
        }

        tabs?.setupWithViewPager(statsPager)
    }

    override fun onDataChanged(data: List<PAGE>?) {
        // A null page list is ignored, and the current pages stay in place.
        if (data != null) {
            (statsPager?.adapter as? StatsPagerAdapter<PAGE>)?.setPages(data)
        }
    }

    fun getModules(): Set<OnRewindModule> {
        // Ordinals outside the enum range are dropped, and a missing argument gives an empty set;
        // for example, [0, 99] yields only the first module.
        val modules = arguments
            ?.getIntArray(EXTRA_MODULES)
            ?.map { id -> OnRewindModule.values().getOrNull(id) }
            ?.filterNotNull()
            ?.toSet()

        return modules ?: emptySet()
    }

    companion object {

        private const val EXTRA_MODULES = "EXTRA_STATS_MODULES"

        fun buildArgs(modules: Set<OnRewindModule>): Bundle = Bundle().apply {
            // Stored as ordinals, so reordering OnRewindModule changes what saved arguments decode
            // to.
            putIntArray(EXTRA_MODULES, modules.map { it.ordinal }.toIntArray())
        }
    }
}
