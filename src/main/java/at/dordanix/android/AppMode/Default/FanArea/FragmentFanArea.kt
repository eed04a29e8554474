/*
 * Sets up the fan area as a ViewPager of FanArenaPageAdapter pages with tabs linked to it. The AR
 * support check decides whether there are two pages or one. The fragment then picks a starting
 * page from its arguments, and a few milliseconds later it selects the second tab.
 */
package at.dordanix.android.AppMode.Default.FanArea

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import at.dordanix.android.Helpers.Tools
import at.dordanix.android.Helpers.styleTabs
import at.dordanix.android.R

import com.google.android.material.tabs.TabLayout

class FragmentFanArea : Fragment() {
    /**
     * Key under which the starting page index is read from the arguments.
     */
    private val ARG_PAGE: String = "ARG_PAGE"
    private var fanArenaPageAdapter: FanArenaPageAdapter? = null
    private lateinit var mViewPager: ViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_fanarena, container, false)

        // Requires the fragment to be attached, since context!! throws otherwise; the AR check
        // makes the adapter report two pages or one.
        fanArenaPageAdapter = FanArenaPageAdapter(childFragmentManager, context!!, Tools.checkArCoreSupport(context!!))

        // Set up the ViewPager with the sections adapter.
        mViewPager = view.findViewById(R.id.pager)
        mViewPager.adapter = fanArenaPageAdapter

        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)

        tabLayout.setupWithViewPager(mViewPager)

        // The getColor overload that takes a theme exists only from API 23, so older devices use
        // the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.colorAccent, null))
        else
            tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.colorAccent))

        styleTabs(tabLayout)

        if (arguments!=null) {
            val which = arguments!!.getInt(ARG_PAGE)

            // With AR, the requested index is used as given (0 if the key is missing). Without AR
            // the adapter has one page, so count is 1, 1 > 2 is false, and page 0 is chosen.
            mViewPager.currentItem = if (Tools.checkArCoreSupport(context!!)) {
                which
            } else {
                val count = fanArenaPageAdapter?.count ?: 0
                if (count > 2) count - 2 else 0
            }
        }

        // Ten milliseconds after layout, tab 1 is selected, moving the pager to page 1 whenever
        // two tabs exist. With a single tab, getTabAt(1) is null and nothing changes.
        Handler().postDelayed({
            tabLayout.getTabAt(1)?.select()
        }, 10)

        return view
    }
}
