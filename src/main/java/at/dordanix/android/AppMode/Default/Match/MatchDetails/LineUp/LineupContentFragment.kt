/*
 * Shows one team's lineup as a list, together with that team's player statistics and a lineup
 * image. The "ID" argument picks the team: 0 is home and any other value is away. The
 * "MATCHDETAILS_MODE" argument picks the data source: either the activity's MainViewModel or the
 * application-wide live data. Each match observer stores the match in emi and calls prepareLineup,
 * which fills the adapter and then loads the image. Statistics reach prepareStats through the
 * statistics observers or through fetchStats, which requests raw statistics over Retrofit once the
 * match's self link is known.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.LineUp

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.Home.MainViewModel
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.Helpers.FullscreenImageActivity
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedLineUpItem
import at.dordanix.android.ResponseModels.EmbeddedMatchItem
import at.dordanix.android.ResponseModels.EmbeddedMatchItemRawStatistics
import at.dordanix.android.ResponseModels.Status

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class LineupContentFragment : Fragment() {

    private lateinit var v: View
    private lateinit var rv: RecyclerView
    private lateinit var adapter: MatchDetailsLineupAdapterTeams

    private lateinit var lineupIv: ImageView
    private lateinit var progressBar: ProgressBar

    /**
     * Team index read from the "ID" argument; a missing argument leaves 0, which selects the home
     * team.
     */
    private var fragmentId: Int = 0

    private var rawStats: EmbeddedMatchItemRawStatistics.RawStatisticsInfo? = null

    private var emi: EmbeddedMatchItem? = null

    private fun loadLineupImage(){
        // prepareLineup calls this every time a match update arrives, so the earlier INFOJSON
        // observer is removed first; otherwise the observers would pile up and each one would
        // reload the image.
        APPLICATION.INFOJSON.removeObservers(viewLifecycleOwner)
        APPLICATION.INFOJSON.observe(viewLifecycleOwner, Observer {

            // The configured image URL is used when present, with a fixed fallback URL otherwise.
            var url = it.config?.lineupImage ?: "https://www.club-site.example/media/datastore/cms/media/aufstellungen/lineupImageDummy.png"

            // The image file is named after the match date (yyyy-MM-dd.png)
            if((lineupDate ?: "").isNotEmpty()){
                // Kotlin's replaceAfter keeps everything before "T" and drops the rest, and
                // replace then removes the "T". So "yyyy-MM-ddThh:mm" becomes "yyyy-MM-dd" and the
                // file name "yyyy-MM-dd.png" replaces everything after the media folder segment.
                // If either delimiter is missing, that string is left unchanged.
                url = url.replaceAfter("cms/media/aufstellungen/", "${lineupDate!!.replaceAfter("T", "").replace("T", "")}.png")
            }

            progressBar.visibility = View.VISIBLE

            try {
                Glide.with(activity!!)
                    .load(url)
                    .listener(object : RequestListener<Drawable> {
                        // On failure both the spinner and the image are hidden; returning false
                        // still lets Glide update its target as usual.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            progressBar.visibility = View.GONE
                            lineupIv.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean{
                            return false
                        }

                    })
                    .into(lineupIv)
            } catch (e: IllegalArgumentException){
                Timber.e("Kein Aufstellungsbild verfügbar.")
            } catch (e: Exception){
                Timber.e("Kein Aufstellungsbild verfügbar.")
            }

            progressBar.visibility = View.GONE

            // The listener is replaced on each INFOJSON update and captures that update's URL, so
            // the fullscreen view opens the URL built most recently.
            lineupIv.setOnClickListener(){
                val intent = Intent(activity!!, FullscreenImageActivity::class.java)
                intent.putExtra("URL", url)
                this.startActivity(intent)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        v = inflater.inflate(R.layout.fragment_lineup_content, container, false)

        fragmentId = arguments?.getInt("ID", 0) ?: 0

        rv = v.findViewById(R.id.lineupRV)
        lineupIv = v.findViewById(R.id.lineupIv)
        progressBar = v.findViewById(R.id.progressBar)

        lineupIv.visibility = View.GONE
        progressBar.visibility = View.GONE

        // A vertical list; the adapter starts with two empty lists and is filled later by
        // prepareLineup and prepareStats.
        rv.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)

        rv.addItemDecoration(DividerItemDecoration(context!!, DividerItemDecoration.HORIZONTAL))

        adapter = MatchDetailsLineupAdapterTeams(context!!, Pair(ArrayList(), ArrayList()))
        rv.adapter = adapter

        // Exactly one pair of observers is registered: the view model pair in match-details mode,
        // and the application-wide pair otherwise.
        if(arguments?.getBoolean("MATCHDETAILS_MODE", false) == true) {
            observeGameday()
            observeGamedayRawStatistics()
        }
        else {
            observeMatchInfo()
            observeRawStatistics()
        }

        // On the first view creation emi is still null, so this does nothing; the real request
        // happens when a match observer sets emi and calls fetchStats again.
        fetchStats()

        return v
    }

    /**
     * The scheduled match time, set by prepareLineup before loadLineupImage runs so the image
     * observer can build a date-based file name.
     */
    private var lineupDate: String? = null

    private fun fetchStats() {
        // The host prefix is stripped from the match's self link and the remaining path is
        // inserted into the raw-statistics URL. If any link in the chain is null, no request is
        // made.
        emi?.links?.self?.href?.replace("http://www.club-site.example", "")?.let {
            RetroClient.getInstance().getRawStatisticsOnce("http://www.club-site.example{matchPath}?statistics=raw".replace("{matchPath}", it))
                .enqueue(object : Callback<EmbeddedMatchItemRawStatistics> {
                    // Failures are ignored, so the list then shows no statistics from this
                    // request.
                    override fun onFailure(call: Call<EmbeddedMatchItemRawStatistics>, t: Throwable) {}
                    override fun onResponse(
                        call: Call<EmbeddedMatchItemRawStatistics>,
                        response: Response<EmbeddedMatchItemRawStatistics>
                    ) {
                        // A null body sets rawStats to null, and prepareStats then adds nothing.
                        rawStats = response.body()?.statistics

                        prepareStats()
                    }
                })
        }
    }

    private fun observeGameday() {
        activity?.let {
            // The view model is scoped to the activity, so this observer and the statistics
            // observer share the same MainViewModel instance.
            val mv = ViewModelProvider(it, SimpleViewModelFactory()).get(MainViewModel::class.java)
            mv.match.observe(viewLifecycleOwner, Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        // Only successful results that contain lineups are used; all other
                        // statuses and payloads are ignored.
                        if (it.data?.lineups != null) {
                            emi = it.data
                            fetchStats()
                            prepareLineup()
                        }
                    }
                    else -> ""
                }
            })
        }
    }

    private fun observeMatchInfo() {
        // Observed with the view lifecycle as owner, like the gameday branch, so it ends with the
        // view that onCreateView builds.
        APPLICATION.MATCHINFO.observe(viewLifecycleOwner, Observer {
            // emi is replaced only when lineups exist. The two calls below still run on every
            // update and work from whatever emi holds.
            if(it?.lineups != null){
                emi = it
            }
            fetchStats()
            prepareLineup()
        })
    }

    private fun observeRawStatistics(){
        APPLICATION.RAWSTATS.observe(viewLifecycleOwner, Observer {
            if(it?.statistics != null){
                rawStats = it.statistics
                prepareStats()
            }
        })
    }

    private fun observeGamedayRawStatistics(){
        activity?.let {
            val mv = ViewModelProvider(it, SimpleViewModelFactory()).get(MainViewModel::class.java)
            mv.statistics.observe(viewLifecycleOwner, Observer {
                when(it.status){
                    Status.SUCCESS -> {
                        if(it.data?.statistics != null){
                            rawStats = it.data?.statistics
                            prepareStats()
                        }
                    }

                    else -> {}
                }
            })
        }
    }

    /**
     * Uses the same index as the lineup, so the statistics always belong to the team shown on this
     * tab.
     */
    private fun prepareStats() {
        // 0 = Home | 1 = Away
        if (rawStats != null) {
            when (fragmentId) {
                0 -> {
                    adapter.addStatistics(rawStats!!.player.home)
                }

                else -> {
                    adapter.addStatistics(rawStats!!.player.away)
                }
            }
        }
    }

    private fun prepareLineup() {
        if(emi != null) {
            val homePlayers: List<EmbeddedLineUpItem.LineupItem.PlayerItem>
            val awayPlayers: List<EmbeddedLineUpItem.LineupItem.PlayerItem>

            val homeSubstitutes: List<EmbeddedLineUpItem.LineupItem.PlayerItem>
            val awaySubstitutes: List<EmbeddedLineUpItem.LineupItem.PlayerItem>

            homePlayers = emi!!.lineups.home.players
            awayPlayers = emi!!.lineups.away.players

            homeSubstitutes = emi!!.lineups.home.substitutes
            awaySubstitutes = emi!!.lineups.away.substitutes

            // Case-insensitive check whether the home team's canonical name contains a fixed club
            // name; it decides which tab is treated as that club's tab.
            var isRbs = emi!!.home.canonical.contains("FC Red Bull Salzburg", true)

            val shownList: MutableList<EmbeddedLineUpItem.LineupItem.PlayerItem> =
                mutableListOf()

            // Starters are added first and substitutes after them, so the list shows the starting
            // players at the top.
            when(fragmentId) {
                0 -> shownList.addAll(homePlayers)
                else -> shownList.addAll(awayPlayers)
            }

            when(fragmentId) {
                0 -> shownList.addAll(homeSubstitutes)
                else -> shownList.addAll(awaySubstitutes)
            }

            lineupDate = emi!!.scheduled

            // lineupDate must be assigned first, because the image observer reads it.
            loadLineupImage()

            // The tab showing the team marked by isRbs gets the adapter flag, the visible image
            // and the parent's titles and tab selection. When the home team matches, that is tab
            // 0; otherwise it is the other tab. The safe cast skips the parent calls if the parent
            // is not a LineUpFragment.
            when(fragmentId){
                0 -> {
                    adapter.setIsRbs(isRbs)
                    if(isRbs){
                        lineupIv.visibility = View.VISIBLE
                        (parentFragment as? LineUpFragment)?.setTitles(
                            emi!!.home.microname,
                            emi!!.away.microname
                        )
                        (parentFragment as? LineUpFragment)?.setRbsTab(fragmentId)
                    }
                }

                else -> {
                    adapter.setIsRbs(!isRbs)
                    if(!isRbs){
                        lineupIv.visibility = View.VISIBLE
                        (parentFragment as? LineUpFragment)?.setTitles(
                            emi!!.home.microname,
                            emi!!.away.microname
                        )
                        (parentFragment as? LineUpFragment)?.setRbsTab(fragmentId)
                    }
                }
            }

            // The combined list of starters and substitutes is handed over last, after the adapter
            // flag is set.
            adapter.addItems(shownList)
        }
    }
}
