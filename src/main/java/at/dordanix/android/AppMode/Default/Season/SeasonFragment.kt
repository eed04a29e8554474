/*
 * Shows one season section as a row of sub-tabs over a pager, with pages from
 * SeasonSubTabPagerAdapter chosen by the identifier in the fragment arguments. Instances must come
 * from newInstance, because onCreateView reads that argument with a non-null assertion.
 * hideSubTabs and showSubTabs work only after onCreateView has set the lateinit tab row.
 */
package at.dordanix.android.AppMode.Default.Season

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import at.dordanix.android.APPCONFIG
import at.dordanix.android.R

import com.google.android.material.tabs.TabLayout

class SeasonFragment : Fragment() {
    private lateinit var v: View
    private lateinit var seasonDivisionPager: TabLayout
    private lateinit var viewPager: ViewPager

    fun hideSubTabs() {
        seasonDivisionPager.visibility = View.GONE
    }

    fun showSubTabs() {
        seasonDivisionPager.visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_season, container, false)

        seasonDivisionPager = v.findViewById(R.id.divisionTabs)
        viewPager = v.findViewById(R.id.saison_division_pager)
        // Keep the adjacent page of the view pager in memory
        viewPager.offscreenPageLimit = 1

        val identifier: Int = arguments!!.getInt(ARG_IDENTIFIER)

        val adapter = SeasonSubTabPagerAdapter(
                childFragmentManager,
                identifier
        )
        viewPager.adapter = adapter
        // Tabs are created from the adapter here, so the getTabAt calls below only find tabs
        // because this linking happens first.
        seasonDivisionPager.setupWithViewPager(viewPager)

        // Identifier 2 is the standings section. Its first tab gets the Bundesliga icon, and its
        // second gets an icon for the configured international competition, or none for other
        // competitions.
        if (identifier == 2) {
            seasonDivisionPager.getTabAt(0)?.setIcon(R.drawable.ic_bundesliga)

            when (APPCONFIG.INTERNATIONAL_COMPETITION) {
                APPCONFIG.Competitions.CL -> seasonDivisionPager.getTabAt(1)?.setIcon(R.drawable.ic_championsleague)
                APPCONFIG.Competitions.EL -> seasonDivisionPager.getTabAt(1)?.setIcon(R.drawable.ic_euroleague)
                else -> {}
            }

        } else {
            // The other sections have a single page, so only the first tab gets a text label.
            seasonDivisionPager.getTabAt(0)?.setText(getString(R.string.season_tab_upcoming_matches))
        }

        return v
    }

    companion object {
        private const val ARG_IDENTIFIER = "ARG_IDENTIFIER"

        fun newInstance(identifier: Int): SeasonFragment {
            val bundle = Bundle()
            bundle.putInt(ARG_IDENTIFIER, identifier)
            val fragment = SeasonFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
