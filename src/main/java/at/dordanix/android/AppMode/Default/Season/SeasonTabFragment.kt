/*
 * Hosts the top-level season tabs: a pager filled by SeasonTabPagerAdapter, linked to a TabLayout
 * whose selection indicator uses the accent colour before styleTabs is applied. An optional page
 * index from the arguments sets the starting page before the tabs are linked, so the tab row opens
 * on that page too.
 */
package at.dordanix.android.AppMode.Default.Season

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import at.dordanix.android.Helpers.styleTabs
import at.dordanix.android.R

import com.google.android.material.tabs.TabLayout

class SeasonTabFragment : Fragment() {
    private val ARG_PAGE = "ARG_PAGE"
    private lateinit var viewPager: ViewPager
    private lateinit var adapter: SeasonTabPagerAdapter

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_season_tabs, container, false)

        viewPager = view.findViewById(R.id.saison_main_pager)
        adapter = SeasonTabPagerAdapter(
                childFragmentManager,
                this@SeasonTabFragment.activity!!
        )
        viewPager.adapter = adapter

        // A missing bundle gives null and leaves the pager at page 0. A bundle that lacks the key
        // gives 0, which has the same effect.
        val page = arguments?.getInt(ARG_PAGE)
        if (page != null) {
            viewPager.currentItem = page
        }

        viewPager.let {
            val tabs = view.findViewById<TabLayout>(R.id.tabLayout)
            tabs.setupWithViewPager(it)
            // The getColor overload that takes a theme exists from API 23 on; older versions use
            // the one-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                tabs.setSelectedTabIndicatorColor(resources.getColor(R.color.colorAccent, null))
            } else {
                tabs.setSelectedTabIndicatorColor(resources.getColor(R.color.colorAccent))
            }
            styleTabs(tabs)
        }

        return view
    }
}
