/*
 * Hosts a two-page settings pager with a tab strip: onCreateView inflates the layout, attaches a
 * SettingsTabPagerAdapter to the ViewPager, links the TabLayout to it, and then colours and styles
 * the tabs.
 */
package at.dordanix.android.AppMode.Default.Messagecenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import at.dordanix.android.Helpers.styleTabs
import at.dordanix.android.R

class SettingsTabFragment : Fragment() {

    private lateinit var viewPager: ViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_match_details_tabs, container, false)


        // Get the ViewPager and set its PagerAdapter so that it can display items
        viewPager = v.findViewById(R.id.match_details_main_pager)
        val tabs = v.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)

        // API 23 and up use the overload that takes a theme, passed here as null; older versions
        // need the deprecated single-argument call.
        val colorAccent: Int
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            colorAccent = resources.getColor(R.color.colorAccent, null)
        } else {
            @Suppress("DEPRECATION")
            colorAccent = resources.getColor(R.color.colorAccent)
        }
        // Passing childFragmentManager makes the page fragments children of this fragment, so they
        // follow its lifecycle.
        val adapter = SettingsTabPagerAdapter(childFragmentManager, context)


        viewPager.adapter = adapter
        // Creates one tab per adapter page, titled from getPageTitle, so the adapter has to be set
        // on the pager first.
        tabs.setupWithViewPager(viewPager)
        tabs.setSelectedTabIndicatorColor(colorAccent);

        // Styling runs last so it applies to the tabs that setupWithViewPager created.
        styleTabs(tabs)

        return v
    }
}
