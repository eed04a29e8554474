/*
 * Shows one match's event timeline, report card, related videos, stream card and radio entry, and
 * fills them all from a single match item delivered through LiveData. onCreateView inflates the
 * layout and builds both lists. It then checks the MATCHDETAILS_MODE argument and observes either
 * the match in the activity-scoped MainViewModel or APPLICATION.MATCHINFO; every update runs the
 * same prepare steps. The stream card depends on a second observer on APPLICATION.INFOJSON, which
 * passes the stream state to streamCallback, and streamCallback decides whether loadStream shows
 * the card with or without a play button. posterUrl, streamTitle and streamId persist between
 * these callbacks, so later calls reuse the values of earlier ones.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Events

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.Home.MainViewModel
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.OnRewind.OnRewindPlayerActivity
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedMatchItem
import at.dordanix.android.ResponseModels.StateResponse
import at.dordanix.android.ResponseModels.Status
import com.bumptech.glide.Glide
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import java.util.Locale
import timber.log.Timber

/**
 * isLive, isInArena and isTestGame control the radio and stream cards. Every constructor parameter
 * has a default, so Kotlin also generates a no-argument constructor for this class.
 */
class MatchEventsFragment(var isLive: Boolean = false, var isInArena: Boolean = false, var isTestGame: Boolean = false) : Fragment() {
    private lateinit var eventsAdapter: MatchEventsAdapter
    private lateinit var rv: RecyclerView
    private lateinit var vodRecyclerView: RecyclerView
    private lateinit var videoAdapter: MatchVODsAdapter

    private lateinit var streamView: View
    private lateinit var radioView: View
    private lateinit var liveVotingFragment: View
    private lateinit var archivedVotingFragment: View
    private lateinit var v: View

    lateinit var reportView: View

    /**
     * Scratch list for one update. prepareEvents fills it, hands a sorted copy to the adapter and
     * clears it, so it is empty between updates.
     */
    private val items = ArrayList<MatchDetailEventsModel>()

    /**
     * posterUrl and streamTitle are only overwritten with non-null values in streamCallback, so
     * the last known poster and title survive later updates that lack them.
     */
    var posterUrl: String? = null
    private var streamTitle: String? = null
    /**
     * Set by prepareStream. loadStream shows the stream card only while this is non-null, and the
     * card's click handler reads it at click time.
     */
    var streamId: String? = null

    // The flags are kept in the saved state, so a fragment recreated by the system keeps them.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            isLive = savedInstanceState.getBoolean("isLive", isLive)
            isInArena = savedInstanceState.getBoolean("isInArena", isInArena)
            isTestGame = savedInstanceState.getBoolean("isTestGame", isTestGame)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isLive", isLive)
        outState.putBoolean("isInArena", isInArena)
        outState.putBoolean("isTestGame", isTestGame)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_match_details_events, container, false)

        rv = v.findViewById(R.id.match_details_events_recyclerView)
        vodRecyclerView = v.findViewById(R.id.match_details_vods_recyclerView)
        reportView = v.findViewById(R.id.match_detail_events_report_wrapper)
        streamView = v.findViewById(R.id.match_detail_events_stream)
        radioView = v.findViewById(R.id.match_detail_events_radio)
        liveVotingFragment = v.findViewById(R.id.match_details_events_voting_fragment_live)
        archivedVotingFragment = v.findViewById(R.id.match_details_events_voting_fragment_archived)

        // Initial radio state only; once a match item arrives, calculateRadioVisbility replaces it
        // using the item's channels instead of the arena and test flags.
        if (isLive && !isInArena && !isTestGame) {
            radioView.visibility = View.VISIBLE
        } else {
            radioView.visibility = View.GONE
        }

        // The observers registered below call addItems on both adapters, so the adapters are built
        // first.
        prepareEventAdapter()
        prepareVODAdapter()

        // A missing argument counts as false, which selects the archived voting view and the
        // APPLICATION.MATCHINFO path.
        if (arguments?.getBoolean("MATCHDETAILS_MODE", false) == true) {
            liveVotingFragment.visibility = View.VISIBLE
            archivedVotingFragment.visibility = View.GONE
            observeGameday()
        } else {
            liveVotingFragment.visibility = View.GONE
            archivedVotingFragment.visibility = View.VISIBLE
            observeMatchInfo()
        }

        return v
    }

    private fun observeGameday() {
        activity?.let {
            val model = ViewModelProvider(it, SimpleViewModelFactory()).get(MainViewModel::class.java)
            // Bound to viewLifecycleOwner, so updates stop with the view. LOADING and ERROR leave
            // every card as it is; only SUCCESS with non-null data runs the prepare steps.
            model.match.observe(viewLifecycleOwner, object : Observer<StateResponse<EmbeddedMatchItem>> {
                override fun onChanged(response: StateResponse<EmbeddedMatchItem>) {
                    when(response.status) {
                        Status.LOADING -> {
                        }
                        Status.SUCCESS -> {
                            response.data?.let { item ->

                                calculateRadioVisbility(item)
                                prepareEvents(item.events)
                                prepareReport(item.relatedArticles, item.links.self.href)
                                prepareVODs(item.relatedVideos)

                                // "public" prepares the stream for everyone and "beacon" only when
                                // isInArena. Any other value, including a null one mapped to "",
                                // leaves the stream card untouched.
                                when(item.stadiumVision ?: "") {
                                    "public" -> prepareStream(item.streamId, item.revId, isPublicAvailable = true)
                                    "beacon" -> if (isInArena) prepareStream(item.streamId, item.revId, isPublicAvailable = false)
                                }
                            }
                        }
                        Status.ERROR -> {
                        }
                    }
                }
            })
        }
    }

    /**
     * Same steps as observeGameday, but fed by the app-wide MATCHINFO; null values are ignored.
     */
    private fun observeMatchInfo() {
        APPLICATION.MATCHINFO.observe(viewLifecycleOwner, object : Observer<EmbeddedMatchItem> {
            override fun onChanged(mi: EmbeddedMatchItem?) {

                mi?.let { item ->
                    calculateRadioVisbility(item)
                    prepareEvents(item.events)
                    prepareReport(item.relatedArticles, item.links.self.href)
                    prepareVODs(item.relatedVideos)

                    when(item.stadiumVision ?: "") {
                        "public" -> prepareStream(item.streamId, item.revId, isPublicAvailable = true)
                        "beacon" -> if (isInArena) prepareStream(item.streamId, item.revId, isPublicAvailable = false)
                    }
                }
            }
        })
    }

    /**
     * Uses the German or the English list; a missing RelatedVideos object or a missing language
     * list results in an empty list being added.
     */
    private fun prepareVODs(videos: EmbeddedMatchItem.RelatedVideos?) {
        videoAdapter.addItems(
                if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) {
                    videos?.de ?: emptyList()
                } else {
                    videos?.en ?: emptyList()
                }
        )
    }

    private fun calculateRadioVisbility(mi: EmbeddedMatchItem) {
        // Example: isLive true and channels containing "bullenfunk" makes the radio visible; null
        // channels become an empty list, so the radio is hidden.
        radioView.visibility = if (isLive && (mi.channels ?: emptyList()).contains("bullenfunk")) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun setupOnClickListener(title: String?, link: String?) = ReportClickListener(title, link)

    /**
     * Each half is turned into a string and read back by Jackson as a map from minute key to a
     * list of ItemInfo, with unknown fields ignored. Each ItemInfo becomes one model, so {"45":
     * [a, b]} yields two models with minute 45. Both halves are read before either loop runs. A
     * NullPointerException during reading therefore gives an empty result, while one inside the
     * loops keeps the models already added. Other exceptions are not caught here.
     */
    fun parseEvents(events: EmbeddedMatchItem.EventsInfo): List<MatchDetailEventsModel> {
        val mapper = jacksonObjectMapper()
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

        val result = ArrayList<MatchDetailEventsModel>()

        try {
            val firstHalf = mapper.readValue<Map<String, List<ItemInfo>>>(events.firstHalf.toString())
            val secondHalf = mapper.readValue<Map<String, List<ItemInfo>>>(events.secondHalf.toString())

            for (value in firstHalf.entries) {
                for (item in value.value) {
                    val mdem = MatchDetailEventsModel().apply {
                        // The map key must be an integer string; otherwise toInt throws
                        // NumberFormatException, which this method does not catch.
                        minute = value.key.toInt()
                        event = item.event
                        type = item.type
                        team = item.team
                        playerIn = item.playerIn
                        playerOut = item.playerOut
                        scorer = item.scorer
                        assist = item.assist
                        player = item.player
                    }
                    result.add(mdem)
                }
            }

            // Second-half minutes come straight from their keys; ordering across both halves is
            // left to prepareEvents.
            for (value in secondHalf.entries) {
                for (item in value.value) {
                    val mdem = MatchDetailEventsModel().apply {
                        minute = value.key.toInt()
                        event = item.event
                        type = item.type
                        team = item.team
                        playerIn = item.playerIn
                        playerOut = item.playerOut
                        scorer = item.scorer
                        assist = item.assist
                        player = item.player
                    }
                    result.add(mdem)
                }
            }
        } catch (e: NullPointerException) {
            Timber.e("Keine Halbzeitdaten für Spiel")
        }
        return result
    }

    private fun prepareEvents(events: EmbeddedMatchItem.EventsInfo?) {
        events?.let {
            val items = parseEvents(it)
            this.items.addAll(items)
        }
        // Sorts ascending by minute and then reverses, so minutes 12, 90, 45 are shown as 90, 45,
        // 12. A copy is passed because items is cleared on the next line. Null events still reach
        // the adapter as an empty list.
        val sorted = items.sortedWith(compareBy { it.minute }).reversed()
        eventsAdapter.addItems(ArrayList(sorted))
        items.clear()
    }

    /**
     * The self href gets a "~" prefix and goes to the German or English endpoint according to the
     * current localization.
     */
    private fun tryLoadKenticoReport(jacquelineDataUrl: String) {
        val call = if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) {
            RetroClient.getInstance().getMatchesByDataUrlDE("~$jacquelineDataUrl")
        } else {
            RetroClient.getInstance().getMatchesByDataUrlEN("~$jacquelineDataUrl")
        }

        // The callback receives this fragment, ItemCallFunction and a localized link template
        // containing a {slug} placeholder.
        call.enqueue(TryLoadKenticoReportCallback(this, ItemCallFunction, if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) "https://www.club.example/de/2021-2022/spielplan/{slug}#spielbericht" else "https://www.club.example/en/2021-2022/fixtures/{slug}#report"))
    }

    private fun prepareReport(articles: EmbeddedMatchItem.RelatedArticles?, self: String) {
        val gameReport = if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) {
            articles?.de?.firstOrNull()
        } else {
            articles?.en?.firstOrNull()
        }

        // Only the first article in the current language is used. Its image URL has "/1024/410/"
        // swapped for "/1024/576/", so ".../1024/410/a.jpg" becomes ".../1024/576/a.jpg"; a URL
        // without that segment stays unchanged.
        if (gameReport != null) {
            renderReport(
                    gameReport.title,
                    gameReport.link,
                    gameReport.imageurl.replace("/1024/410/", "/1024/576/")
            )
        } else {
            // No embedded article, fall back to the report from the feed
            tryLoadKenticoReport(self)
        }
    }

    /**
     * Public, so code outside this class can also fill the report card. The title is rendered
     * through ViewHelper.showAsSpannable in white, with the accent colour passed as ln1Color.
     */
    fun renderReport(title: String?, link: String?, imageUrl: String?) {
        reportView.visibility = View.VISIBLE

        // Resources.getColor(int, Theme) exists only from API 23; older devices use the
        // single-argument overload.
        val color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.context?.resources?.getColor(R.color.colorAccent, null) ?: R.color.colorAccent
        } else {
            this.context?.resources?.getColor(R.color.colorAccent) ?: R.color.colorAccent
        }

        ViewHelper.showAsSpannable(reportView.findViewById(R.id.item_news_title_textView), title, Color.WHITE, true, ln1Color = color)
        reportView.setOnClickListener(setupOnClickListener(title, link))

        val imageView = reportView.findViewById<ImageView>(R.id.item_news_background_imageView)

        // A null activity makes activity!! throw, and that exception is caught by the generic
        // handler just like a Glide failure; the card stays visible without an image.
        try {
            Glide.with(activity!!)
                    .load(imageUrl)
                    .into(imageView)
        } catch (e: IllegalArgumentException) {
            Timber.e("Kein Bild für den Spielbericht verfügbar.")
        } catch (e: Exception) {
            Timber.e("Kein Bild für den Spielbericht verfügbar.")
        }

    }

    /**
     * Decides how the stream card appears. The checks below run in order, and the first one that
     * returns wins. The state is lowercased with Locale.ROOT, so "LiveOn" and "liveon" are treated
     * the same.
     */
    fun streamCallback(state: String?, title: String?, poster: String?, isRbsPlus: Boolean, isPublicAvailable: Boolean) {
        if (poster != null) posterUrl = poster
        if (title != null) streamTitle = title
        // A plus-only stream outside the arena hides the card, and no later rule applies. Poster
        // and title are still stored above.
        if (isRbsPlus && !isInArena) {
            streamView.visibility = View.GONE
            return
        }

        // A live or replay state on a public stream always gets the play button.
        when (state?.toLowerCase(Locale.ROOT) ?: "") {
            "liveon", "replay" -> {
                if (isPublicAvailable) return loadStream(true)
            }
        }

        when (state?.toLowerCase(Locale.ROOT) ?: "") {
            "liveon", "replay" -> {
                // In the arena or in a test game, a live or replay state also gets the play
                // button.
                if (isInArena || isTestGame) return loadStream(true)
            }
        }

        // Reached only when none of the rules above applied, so a replay that is not plus-only
        // becomes playable. Example: "replay", not public, not in arena, isRbsPlus false gives
        // loadStream(true).
        when (state?.toLowerCase(Locale.ROOT) ?: "") {
            "replay" -> {
                if (!isRbsPlus) return loadStream(true)
            }
        }

        // A live state when neither in the arena nor live leaves the card as it is.
        when (state?.toLowerCase(Locale.ROOT) ?: "") {
            "liveon" -> {
                if (!(isInArena || isLive)) {
                    return
                }
            }
        }

        // A null or empty state does nothing; any other state shows the card without a play
        // button. Example: "liveon" with isLive true, not public, not arena, not test, not plus
        // gets here and calls loadStream(false).
        when (state?.toLowerCase(Locale.ROOT) ?: "") {
            "" -> return
            else -> loadStream(false)
        }
    }

    private fun prepareStream(manualStreamId: String?, optaId: String?, isPublicAvailable: Boolean) {
        // Without a manual stream id the Opta id is used
        streamId = if ((manualStreamId ?: "").trim().isBlank()) optaId else manualStreamId
        // If both ids are null, nothing is observed and any earlier INFOJSON observer stays
        // registered. Otherwise earlier observers are removed first, so repeated match updates
        // keep one INFOJSON observer on this view.
        streamId?.let {
            APPLICATION.INFOJSON.removeObservers(viewLifecycleOwner)
            APPLICATION.INFOJSON.observe(viewLifecycleOwner, Observer { infoJSON ->
                infoJSON?.let { json ->
                    val firstOrNull = (json.streaminfo ?: emptyList()).firstOrNull { item -> (item.game_id ?: "-") == streamId }
                    // streaminfo entries with a null game_id are compared as "-".
                    if (firstOrNull != null) {
                        streamCallback(firstOrNull.getState(), firstOrNull.title, firstOrNull.poster, firstOrNull.isRbsPlus(), isPublicAvailable)
                    } else if ((json.isLogged() == false || (json.showplus ?: "") == "ToBeRemoved") && isPublicAvailable) {
                        streamCallback("loading", streamTitle, posterUrl, false, true)
                    }
                }
            })
        }
    }

    /**
     * Poster and title are applied only when already known. The card is only ever made visible
     * here and is never hidden, so a play button and click handler set by an earlier active call
     * remain after a later inactive call.
     */
    private fun loadStream(streamIsActive: Boolean) {
        if (posterUrl != null) {
            val imageView = streamView.findViewById<ImageView>(R.id.item_stream_background_imageView)

            try {
                Glide.with(activity!!)
                        .load(posterUrl)
                        .into(imageView)
            } catch (e: IllegalArgumentException) {
                Timber.e("Kein Bild für den Stream im Match-Center verfügbar.")
            } catch (e: Exception) {
                Timber.e("Kein Bild für den Stream im Match-Center verfügbar.")
            }

        }
        if (streamTitle != null) {
            val color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.context?.resources?.getColor(R.color.colorAccent, null) ?: R.color.colorAccent
            } else {
                this.context?.resources?.getColor(R.color.colorAccent) ?: R.color.colorAccent
            }
            ViewHelper.showAsSpannable(streamView.findViewById(R.id.item_stream_title_textView), streamTitle!!, Color.WHITE, true, ln1Color = color)
        }
        if (streamId != null) {
            streamView.visibility = View.VISIBLE
            if (streamIsActive) {
                streamView.findViewById<ImageView>(R.id.item_stream_playbutton).visibility = View.VISIBLE
                streamView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // streamId is read when the user taps, so the player opens the id current
                        // at that moment.
                        context?.startActivity(OnRewindPlayerActivity.getIntent(context!!, streamId!!))
                    }
                })
            }
        }
    }

    /**
     * An empty adapter is attached first and filled by prepareEvents. suppressLayout(true) makes
     * the RecyclerView hold back layout requests until it is unsuppressed. The context!! calls
     * rely on the fragment being attached, which holds during onCreateView.
     */
    private fun prepareEventAdapter() {
        // Clears leftovers, so a recreated view does not start with events from an earlier update.
        items.clear()
        eventsAdapter = MatchEventsAdapter(context!!, data = ArrayList())
        rv.viewTreeObserver.addOnPreDrawListener(ViewHelper.preDrawListener(rv))
        rv.adapter = eventsAdapter
        rv.addItemDecoration(DividerItemDecoration(context!!, DividerItemDecoration.HORIZONTAL))
        rv.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        rv.setHasFixedSize(true)
        rv.suppressLayout(true)
    }

    /**
     * Same setup as the events list, but for related videos; prepareVODs fills it.
     */
    private fun prepareVODAdapter() {
        videoAdapter = MatchVODsAdapter(context!!, data = ArrayList())
        vodRecyclerView.viewTreeObserver.addOnPreDrawListener(ViewHelper.preDrawListener(vodRecyclerView))
        vodRecyclerView.adapter = videoAdapter
        vodRecyclerView.addItemDecoration(DividerItemDecoration(context!!, DividerItemDecoration.HORIZONTAL))
        vodRecyclerView.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        vodRecyclerView.setHasFixedSize(true)
        vodRecyclerView.suppressLayout(true)
    }
}
