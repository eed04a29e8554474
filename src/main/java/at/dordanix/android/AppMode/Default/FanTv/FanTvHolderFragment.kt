/*
 * Hosts the fan TV tabs. A ViewPager gets its pages from FanTvPagerAdapter through the child
 * fragment manager, so the pages live inside this fragment. A TabLayout takes its tabs and titles
 * from that pager, and styleTabs then styles them.
 */
package at.dordanix.android.AppMode.Default.FanTv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import at.dordanix.android.Helpers.styleTabs
import at.dordanix.android.R
import com.google.android.material.tabs.TabLayout

class FanTvHolderFragment: Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_fan_tv_holder, container, false)

        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = FanTvPagerAdapter(childFragmentManager, context)

        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.styleTabs()

        return view
    }
}
