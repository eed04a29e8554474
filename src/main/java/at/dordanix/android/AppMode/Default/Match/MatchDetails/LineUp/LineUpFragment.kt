/*
 * Shows a two-tab pager of lineup pages, one per side, with tabs and pager kept in step by a pair
 * of listeners. onCreateView inflates the layout and reads the details-mode flag from the
 * arguments. It passes that flag to the adapter, which gives each page its position and the flag.
 * The tab header text views are kept so setTitles can replace their text later. Because of this,
 * setTitles and setRbsTab work only after onCreateView has run.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.LineUp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import at.dordanix.android.AppMode.Live.Fragments.Lineup.LiveLineupAdapter
import at.dordanix.android.R

import com.google.android.material.tabs.TabLayout

class LineUpFragment : Fragment() {
	private lateinit var v: View
	private lateinit var viewPager: ViewPager
	private lateinit var tabLayout: TabLayout
	private lateinit var adapter: MatchDetailsLineupAdapterBothTeams
	private lateinit var homeTitle: TextView
	private lateinit var awayTitle: TextView

	fun setTitles(home: String?, away: String?) {
		// Null or blank names fall back to the string resources; for example, home = " " shows the
		// home label resource.
		homeTitle.text = if (home.isNullOrBlank()) getString(R.string.match_detail_tab_lineup_home) else home
		awayTitle.text = if (away.isNullOrBlank()) getString(R.string.match_detail_tab_lineup_away) else away

		v.invalidate()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		v = inflater.inflate(R.layout.fragment_lineup, container, false)
		viewPager = v.findViewById(R.id.lineupViewPager)
		tabLayout = v.findViewById(R.id.lineupTabLayout)

		// Missing arguments or a missing key both give false.
		val isMatchDetails = arguments?.getBoolean("MATCHDETAILS_MODE", false) ?: false

		adapter = MatchDetailsLineupAdapterBothTeams(childFragmentManager, isMatchDetails)

		// Tabs are added home first, then away, which matches pager positions 0 and 1.
		homeTitle = addTabAndReturnTitleView("HEIM")
		awayTitle = addTabAndReturnTitleView("AUSWÄRTS")

		viewPager.adapter = adapter
		// Both listeners are needed: swiping updates the selected tab, and tapping a tab moves the
		// pager.
		viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
		tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))


		return v
	}

	private fun addTabAndReturnTitleView(title: String): TextView {
		val header = createTabItemView(title)
		tabLayout.addTab(tabLayout.newTab().setCustomView(header))
		return header
	}

	private fun createTabItemView(title: String): TextView {
		val context = context!!
		val adapter = LiveLineupAdapter(context, ArrayList(), "")
		val header = LayoutInflater.from(context).inflate(R.layout.tab_lineup_title, null)								as TextView
		header.text = title

		return header
	}

	/**
	 * id is a page position, 0 for home and 1 for away. The page change listener then selects the
	 * matching tab.
	 */
	fun setRbsTab(id: Int) {
		viewPager.currentItem = id
	}


	class MatchDetailsLineupAdapterBothTeams(
		fm: FragmentManager,
		private val mdMode: Boolean
	) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
		override fun getItem(position: Int): Fragment {
			val bundle = Bundle()
			// Each page receives its position under ID, together with the mode flag.
			bundle.putInt("ID",position)
			bundle.putBoolean("MATCHDETAILS_MODE", mdMode)
			val lineupContentFragment = LineupContentFragment()
			lineupContentFragment.arguments = bundle
			return lineupContentFragment
		}

		override fun getCount(): Int {
			return 2
		}

	}

}
