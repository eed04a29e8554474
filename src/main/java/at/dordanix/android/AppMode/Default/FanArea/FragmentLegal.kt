/*
 * Shows the legal pages as swipeable tabs. An ImpressumPageAdapter on the child fragment manager
 * feeds the ViewPager, and the TabLayout is linked to that pager and then styled.
 */
package at.dordanix.android.AppMode.Default.FanArea

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import at.dordanix.android.AppMode.Default.Impressum.ImpressumPageAdapter
import at.dordanix.android.Helpers.styleTabs
import at.dordanix.android.R

import com.google.android.material.tabs.TabLayout

class FragmentLegal: Fragment() {
    private var impressumPageAdapter: ImpressumPageAdapter? = null
    private lateinit var mViewPager: ViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_legal, container, false)

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        impressumPageAdapter = ImpressumPageAdapter(childFragmentManager, activity)

        // Set up the ViewPager with the sections adapter.
        mViewPager = view.findViewById(R.id.pager)
        mViewPager.adapter = impressumPageAdapter

        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)

        // This builds tabs from the adapter's page titles, so the adapter has to be set on the
        // pager first, as above.
        tabLayout.setupWithViewPager(mViewPager)

        styleTabs(tabLayout)

        return view
    }
}
