/*
 * Shows the home and away lineups as two tabs in a ViewPager, with the player of the match from a
 * voting result above them. onCreateView inflates the layout and links the pager and TabLayout so
 * each follows the other. It then starts a network request and observes the shared
 * APPLICATION.VOTING holder. A successful response is posted to that holder, and the observer
 * fills the name, percentage and picture from the entry with the highest votingPercent. The
 * picture URL is looked up by name in APPLICATION.TEAMLIST.
 */
package at.dordanix.android.AppMode.Live.Fragments.Lineup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.Match.RecentsMatchViewModel
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedLineUpItem

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/***********************************************************************************************************************
 * TAB LAYOUT FOR HOME AND AWAY TEAM
 * ***********************************************************************************************************************/
class VotingFragment : Fragment() {

    private lateinit var vm: RecentsMatchViewModel
    private lateinit var tabLayout: TabLayout
    private lateinit var v: View
    private lateinit var viewPager: ViewPager
    private lateinit var adapter: MatchDetailsLineupAdapterBothTeams

    private lateinit var potmContainer: ViewGroup
    private lateinit var potmLabel: TextView
    private lateinit var potmName: TextView
    private lateinit var potmImage: ImageView
    private lateinit var potmPercent: TextView
    private lateinit var apiCall: Call<LineupVotingResponse>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        v = inflater.inflate(R.layout.fragment_livelineup, container, false)

        // Scoped to the activity, so other fragments of the same activity that ask the same
        // provider get this instance; activity!! throws if the fragment is not attached.
        vm =
            ViewModelProvider(activity!!, SimpleViewModelFactory()).get(RecentsMatchViewModel::class.java)
        viewPager = v.findViewById(R.id.lineupViewPager)

        // If the arguments or the key are missing, the value falls back to false. The flag is
        // passed on to every page.
        val isFromMatchDetails =
            this.arguments?.getBoolean("MATCHDETAILS_MODE", false) ?: false
        // Uses childFragmentManager so the page fragments are nested in, and live with, this
        // fragment.
        adapter = MatchDetailsLineupAdapterBothTeams(
            childFragmentManager, isFromMatchDetails
        )
        tabLayout = v.findViewById(R.id.lineupTabLayout)

        potmContainer = v.findViewById(R.id.lineup_voting_container)
        potmLabel = v.findViewById(R.id.lineup_label)
        potmName = v.findViewById(R.id.lineup_potm_name)
        potmImage = v.findViewById(R.id.lineup_potm_image)
        potmPercent = v.findViewById(R.id.potm_percent)

        // Tabs are added home first, then away, so tab index 0 and 1 line up with pager positions
        // 0 and 1.
        tabLayout.addTab(
            tabLayout.newTab().setCustomView(
                createTabItemView(getString(R.string.match_detail_tab_lineup_home))
            )
        )
        tabLayout.addTab(
            tabLayout.newTab().setCustomView(
                createTabItemView(getString(R.string.match_detail_tab_lineup_away))
            )
        )
        viewPager.adapter = adapter
        // The pager listener moves the tab indicator when the user swipes. The tab listener moves
        // the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))


        // The result reaches the views only through APPLICATION.VOTING. LiveData hands its current
        // value to a newly active observer, so a value already stored there is shown even before
        // this request answers.
        handleVoting()
        observeVoting()

        return v
    }

    private fun createTabItemView(title: String): View {
        val adapter =
            LiveLineupAdapter(context!!, ArrayList<EmbeddedLineUpItem.LineupItem.PlayerItem>(), "")
        val tv = LayoutInflater.from(context).inflate(R.layout.tab_lineup_title, null) as TextView
        tv.text = title
        return tv
    }

    private fun observeVoting() {
        // Observing with the view's lifecycle as owner ends the observer with its view, so a new
        // view does not add another one to the same LiveData.
        APPLICATION.VOTING.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Ascending sort then reversed gives descending order. For percents 0.2, 0.55 and
                // 0.25, the first entry is the 0.55 one, shown as "55".
                val sorted = it.data.sortedBy { v -> v.votingPercent }.reversed()
                if (sorted.isNotEmpty()) {
                    val top = sorted.first()
                    potmName.text = top.foreignId
                    // toInt truncates, so 0.559 becomes 55.9 and then 55.
                    potmPercent.text = "${(top.votingPercent * 100).toInt()}"
                    loadPlayerPicture(top.foreignId)

                } else {
                    // With no entries, the name and percent views keep whatever text they already
                    // had.
                    loadPlayerPicture("")
                }
            }
        })
    }

    private fun handleVoting() {

        potmLabel.text = "Spieler der Partie"
        apiCall = RetroClient.getSwInstance()!!.getPlayerOfTheMatch()
        apiCall.enqueue(object : Callback<LineupVotingResponse> {

            override fun onFailure(call: Call<LineupVotingResponse>, t: Throwable) {
            }

            override fun onResponse(
                call: Call<LineupVotingResponse>,
                r: Response<LineupVotingResponse>
            ) {
                handleResponse(r)
            }
        })
    }

    // PROCESS THE RESPONSE
    private fun handleResponse(r: Response<LineupVotingResponse>?) {
        // Only a successful response with a non-null body is stored. Errors and empty bodies leave
        // the previous VOTING value in place.
        r?.let {
            if (it.isSuccessful) {
                it.body()?.let {
                    // postValue hands the value over to the main thread, so the observer updates
                    // views there.
                    APPLICATION.VOTING.postValue(it)
                }
            }
        }
    }

    private fun loadPlayerPicture(playerName: String) {

        // fold goes through every item and keeps the URL of the last one whose name matches. If
        // nothing matches, the initial accumulator is kept.
        val url = APPLICATION.TEAMLIST
            .fold("") { acc, item ->

                return@fold if (item.name == playerName) {
                    item.url
                } else {
                    acc
                }
            }

        // Set Error Picture
        val options = RequestOptions()
        // The placeholder is shown while loading, and the same drawable is shown if the load
        // fails.
        options.placeholder(R.drawable.player_dummy_image_neutral)
        options.error(R.drawable.player_dummy_image_neutral)
        // context!! throws if the fragment is detached, and Glide rejects loads for a destroyed
        // activity. Both are caught and logged instead of crashing.
        try {
            val glide = Glide.with(context!!).applyDefaultRequestOptions(options)
                .load(url)
            glide.into(potmImage)
        } catch (args: IllegalArgumentException) {
            Timber.e(args)
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }


    fun setRbsTab(id: Int) {
        // Changing the page also moves the tab through the page-change listener. Index 0 is home
        // and 1 is away.
        viewPager.currentItem = id
    }


    class MatchDetailsLineupAdapterBothTeams(
        fm: FragmentManager,
        private val mdMode: Boolean
    ) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * FragmentPagerAdapter calls this only when it has no fragment yet for the position. The
         * page learns which team it shows from "ID", which is 0 or 1.
         */
        override fun getItem(position: Int): Fragment {

            val args = Bundle()
            args.putInt("ID", position)
            args.putBoolean("MATCHDETAILS_MODE", mdMode)
            val f = LiveLineupContentFragment()
            f.arguments = args
            return f
        }

        override fun getCount(): Int {
            // Fixed at two pages to match the two tabs added in onCreateView.
            return 2
        }
    }
}
