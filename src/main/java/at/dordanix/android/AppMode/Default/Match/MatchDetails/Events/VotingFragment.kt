/*
 * Shows a player-of-the-match voting card for one match and opens a full-screen list of players to
 * vote for. With isLive, the card follows the activity's MainViewModel match; otherwise it follows
 * APPLICATION.MATCHINFO. Each match update goes through prepare, which chooses the team's lineup
 * and then shows either a kickoff countdown or the voting result, based on the match state and the
 * clock. Both countdowns tick through one shared main-thread handler, and when they expire they
 * re-observe the live match. Tapping an open card starts VotingOverlay, which receives the players
 * as strings built by VotingPlayerItem.toString.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Events

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.APPLICATION
import at.dordanix.android.R
import at.dordanix.android.AppMode.Default.Home.MainViewModel
import at.dordanix.android.AppMode.Default.Team.Data.TeamViewModel
import at.dordanix.android.AppMode.Live.Fragments.Lineup.LineupVotingResponse
import at.dordanix.android.Data.Converters.DateConverter
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.Helpers.MatchItemAnalysis
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.ResponseModels.EmbeddedLineUpItem
import at.dordanix.android.ResponseModels.EmbeddedMatchItem
import at.dordanix.android.ResponseModels.Status

import com.batch.android.Batch
import com.bumptech.glide.Glide

import java.util.Calendar
import java.util.Locale

import kotlin.math.floor
import kotlin.math.roundToInt

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * isLive is fixed for the fragment's lifetime and decides once, in onCreateView, which match
 * source is observed.
 */
open class VotingFragment(private val isLive: Boolean) : Fragment(){

    lateinit var rootView: View
    private lateinit var endOfVoteCountdown: TextView
    lateinit var teamViewModel: TeamViewModel
    /**
     * This handler is shared by both countdown loops. Its pending ticks are cleared when the view
     * is destroyed and before a new loop starts, so at most one loop keeps rescheduling itself.
     */
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var votingViewModel: VotingViewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_voting, container, false)
        endOfVoteCountdown = rootView.findViewById(R.id.voting_end_of_vote_countdown)

        // Both view models are scoped to the activity, so other fragments of that activity get the
        // same instances. The activity!! calls throw if the fragment is not attached.
        teamViewModel = ViewModelProvider(this.activity!!, SimpleViewModelFactory()).get(TeamViewModel::class.java)
        votingViewModel = ViewModelProvider(this.activity!!, SimpleViewModelFactory()).get(VotingViewModel::class.java)

        if (isLive) {
            observeGameday()
        } else {
            observeMatchInfo()
        }

        return rootView
    }

    override fun onDestroyView() {
        // Drops pending countdown ticks so no callback touches views after the view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun observeGameday() {
        activity?.let {
            val model = ViewModelProvider(it, SimpleViewModelFactory())
                    .get(MainViewModel::class.java)

            // observeGameday runs again each time a countdown expires. Removing the old observer
            // first stops repeated prepare calls for every emission.
            model.match.removeObservers(viewLifecycleOwner)
            model.match.observe(viewLifecycleOwner, Observer { response ->
                when (response.status) {
                    Status.SUCCESS -> {
                        response.data?.let {
                            prepare(it, true)
                        }
                    }
                    else -> {
                    }
                }
            })
        }
    }

    private fun observeMatchInfo() {
        // Every non-null match info value triggers prepare in non-live mode, which fetches the
        // archived result for that match's date.
        APPLICATION.MATCHINFO.observe(viewLifecycleOwner, Observer { mI ->
            mI?.let {
                prepare(it, false)
            }
        })
    }


    private fun prepare(mi: EmbeddedMatchItem, isLive: Boolean) {
        val scheduled = DateConverter.toDate(mi.scheduled)
        // The vote closes 145 minutes after the scheduled time. For example, a scheduled 18:00
        // gives a close at 20:25 in epoch milliseconds.
        val calculatedEndOfVote = (scheduled.time + (145 * 60000))
        try {
            // The lineup used is home when MatchItemAnalysis.homeIsRBS holds, and away otherwise.
            val team = if (MatchItemAnalysis.homeIsRBS(mi)) {
                mi.lineups.home
            } else {
                mi.lineups.away
            }

            if (!isLive) {
                prepareVoting(team, mi.events, false, mi.scheduled)

            } else {
                // A null state throws here. The catch below handles it by hiding the whole card.
                when (mi.state!!.lowercase(Locale.ROOT)) {
                    "scheduled" -> {
                        // Before kickoff, the countdown runs to 45 minutes after the scheduled
                        // time.
                        prepareCountdown(scheduled.time + (45 * 60000))
                    }
                    "final" -> {
                        // A final match still accepts votes until calculatedEndOfVote. Until then,
                        // the mini countdown shows the time left and the card stays clickable.
                        if (calculatedEndOfVote > Calendar.getInstance().timeInMillis) {
                            // prepare can run on every LiveData emission, so older ticks are
                            // cleared first to keep only one mini countdown loop running.
                            handler.removeCallbacksAndMessages(null)
                            doMiniCountdown(calculatedEndOfVote)
                            prepareVoting(team, mi.events, true)

                        } else {
                            // Consumes clicks without opening anything
                            rootView.setOnClickListener { }

                            // Once voting has closed, the end-of-vote timer is hidden and the
                            // result is shown as inactive.
                            endOfVoteCountdown.visibility = View.GONE
                            prepareVoting(team, mi.events, false)

                        }
                    }
                    else -> {
                        // In any other state, the countdown runs until scheduled time plus 45
                        // minutes, and after that voting opens.
                        if (scheduled.time + (45 * 60000) > Calendar.getInstance().timeInMillis) {
                            prepareCountdown(scheduled.time + (45 * 60000))
                        } else {
                            prepareVoting(team, mi.events, true)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure during preparation, including JSON parsing in prepareVoting, hides the
            // card instead of leaving it half-filled.
            Timber.e(e)
            rootView.visibility = View.GONE
        }
    }

    /**
     * Splits the remaining time into whole minutes and seconds and writes them into the two
     * countdown fields, then reschedules itself every second. For example, 125,500 ms left gives
     * floor(2.09) = 2 minutes and 5,500 ms left over, so it shows 02 and 05. A past end time is
     * clamped to 00:00.
     */
    private fun doCountdown(endOfCountdown: Long) {
        val countdownMillis = endOfCountdown - Calendar.getInstance().timeInMillis

        var minutes = floor(countdownMillis / (60 * 1000.toDouble())).toInt()
        if (minutes < 0) {
            minutes = 0
        }

        val countdownMillisWithoutMinutes = if (minutes < 0) {
            0
        } else {
            countdownMillis - (minutes * 60) * (1000)
        }

        var seconds = floor(countdownMillisWithoutMinutes / (1000.toDouble())).toInt()
        if (seconds < 0) {
            seconds = 0
        }

        // Values under 10 get a leading zero. Both values are already clamped to be non-negative.
        rootView.findViewById<TextView>(R.id.countdown_minutes).text =
                if (minutes < 10) {
                    "0" + if (minutes > 0) minutes else 0

                } else {
                    if (minutes > 0) minutes else 0
                }.toString()

        rootView.findViewById<TextView>(R.id.countdown_seconds).text =
                if (seconds < 10) {
                    "0" + if (seconds > 0) seconds else 0
                } else {
                    if (seconds > 0) seconds else 0
                }.toString()
        rootView.findViewById<TextView>(R.id.voting_subtitle).visibility = View.INVISIBLE

        rootView.invalidate()
        // The loop goes on while time remains. Once it has run out, one more delayed step
        // re-observes the match, so the new state can switch the card to voting.
        if (countdownMillis > 0) {
            handler.postDelayed({ doCountdown(endOfCountdown) }, 1000)

        } else {
            handler.postDelayed({
                observeGameday()
                rootView.invalidate()
            }, 1000)
        }
    }

    /**
     * Shows the time until the vote closes as mm:ss. For example, 61,000 ms left gives 1 minute,
     * with a 1,000 ms remainder giving 1 second, so it shows 01:01.
     */
    private fun doMiniCountdown(calculatedEndOfVote: Long) {
        val countdownMillis = calculatedEndOfVote - Calendar.getInstance().timeInMillis

        if (countdownMillis > 0) {
            val minutes = floor(countdownMillis / (60 * 1000.toDouble())).toInt()
            val minuteRemainderInSeconds = (countdownMillis.toDouble() - (minutes * 60 * 1000.toDouble()))

            val seconds = floor(minuteRemainderInSeconds / (1000.toDouble())).toInt()

            val minutesDisplay =
                    if (minutes < 10) {
                        "0" + if (minutes > 0) minutes else 0

                    } else {
                        if (minutes > 0) minutes else 0
                    }.toString()

            val secondsDisplay =
                    if (seconds < 10) {
                        "0" + if (seconds > 0) seconds else 0
                    } else {
                        if (seconds > 0) seconds else 0
                    }.toString()

            endOfVoteCountdown.text = "$minutesDisplay:$secondsDisplay"
            endOfVoteCountdown.visibility = View.VISIBLE
            rootView.invalidate()
            handler.postDelayed(({ doMiniCountdown(calculatedEndOfVote) }), 1000)
        } else {
            // After expiry, the timer is hidden and the match is observed again. A final match
            // past its end of vote then takes the closed-voting branch in prepare.
            handler.postDelayed(({
                endOfVoteCountdown.visibility = View.GONE
                observeGameday()
                rootView.invalidate()
            }), 1000)
        }
    }

    /**
     * Sets the headline, then restarts the countdown loop from a clean handler so no earlier loop
     * runs alongside it.
     */
    private fun prepareCountdown(endOfCountdown: Long) {
        ViewHelper.showAsSpannable(
                rootView.findViewById(R.id.voting_title_textView),
                resources.getString(R.string.player_voting_headline),
                Color.WHITE, true, 0,
                resources.getColor(R.color.colorAccent)
        )

        handler.removeCallbacksAndMessages(null)
        doCountdown(endOfCountdown)
    }

    /**
     * Shows the leading player, meaning the entry with the highest votingPercent. If the data is
     * empty, it falls back to an entry built from the first listed player with a share of 0.0. The
     * result is null only when both lists are empty.
     */
    private fun handleVotingResponse(lineup: EmbeddedLineUpItem.LineupItem, votingResponse: LineupVotingResponse): LineupVotingResponse.VotedPlayer? {
        val goalKeeper = lineup.players.getOrNull(0)

        val player = votingResponse.data.maxByOrNull { it.votingPercent }
                ?: goalKeeper?.let { votingResponse.VotedPlayer(it.name, 0.0, "") }
        player?.let { vp ->

            val votingPercent = vp.votingPercent * 100
            val playerName = vp.foreignId

            rootView.findViewById<TextView>(R.id.voting_percentage_value).apply {
                text = votingPercent.roundToInt().toString()
                visibility = View.VISIBLE
            }

            rootView.findViewById<TextView>(R.id.voting_percentage_unit).visibility = View.VISIBLE

            // Earlier observers registered by this fragment are removed, so repeated results do
            // not stack portrait loads.
            teamViewModel.get().removeObservers(this)
            teamViewModel.get().observe(this, Observer { players ->
                players.collection.items.find {
                    // A roster entry matches when its known name or its full name equals the voted
                    // foreignId, ignoring case. Only the first match's portrait is loaded.
                    it.embedded.person.knownName?.lowercase(Locale.ROOT) == playerName.lowercase(Locale.ROOT)
                            || it.embedded.person.fullname.lowercase(Locale.ROOT) == playerName.lowercase(Locale.ROOT)
                }?.embedded?.person?.links?.portrait?.href?.let { url ->
                    try {
                        // A failed image load is only logged and leaves the image view unchanged.
                        Glide.with(activity!!)
                                .load(url)
                                .into(rootView.findViewById<ImageView>(R.id.voting_player_image))
                    } catch (e: IllegalArgumentException) {
                        Timber.e("Kein Bild für das Voting verfügbar.")
                    } catch (e: Exception) {
                        Timber.e("Kein Bild für das Voting verfügbar.")
                    }
                }
            })
        }
        return player
    }

    /**
     * Builds the list of players who can receive votes and wires the result source. With a
     * scheduledDate it fetches an archived result once. Without one, it follows the shared
     * VotingViewModel result.
     */
    private fun prepareVoting(lineup: EmbeddedLineUpItem.LineupItem, events: EmbeddedMatchItem.EventsInfo?, isActive: Boolean, scheduledDate: String? = null) {

        // Collects both player-in and player-out names from substitution events in either half.
        // Only substitutes named here are added to the starting players. For example, a substitute
        // who came on is listed, while an unused one is not.
        val subOnPlayer = mutableListOf<String>()
        events?.let {
            it.firstHalf.keySet().forEach { min ->
                val event = it.firstHalf.get(min)
                event.asJsonArray.forEach { obj ->
                    val o = obj.asJsonObject
                    // Each event object needs an event string, and a substitution also needs both
                    // player keys. A missing key throws, and prepare catches that.
                    if (o.get("event").asString == "substitution") {
                        subOnPlayer.add(o.get("player-in").asString)
                        subOnPlayer.add(o.get("player-out").asString)
                    }
                }
            }

            it.secondHalf.keySet().forEach { min ->
                val event = it.secondHalf.get(min)
                event.asJsonArray.forEach { obj ->
                    val o = obj.asJsonObject
                    if (o.get("event").asString == "substitution") {
                        subOnPlayer.add(o.get("player-in").asString)
                        subOnPlayer.add(o.get("player-out").asString)
                    }
                }
            }
        }

        val teamToDisplay = lineup.players + lineup.substitutes.filter { subOnPlayer.contains(it.name) }

        rootView.findViewById<View>(R.id.countdown_wrapper).visibility = View.GONE
        rootView.findViewById<View>(R.id.voting_player_image).visibility = View.VISIBLE

        ViewHelper.showAsSpannable(
                rootView.findViewById(R.id.voting_title_textView),
                resources.getString(R.string.player_voting_headline),
                Color.WHITE, true, 0,
                resources.getColor(R.color.colorAccent)
        )

        // The click listener reads this variable when it is tapped, so the overlay shows the
        // latest shares received. Before any result arrives, every share is 0.0.
        var votingResult: LineupVotingResponse? = null
        // While the vote is open, the card opens the list of players to vote for, with their shares.
        if (isActive) rootView.setOnClickListener {
            // Each player's image URL comes from APPLICATION.TEAMLIST, matched by exact name, and
            // is null when there is no match.
            startActivity(VotingOverlay.getIntent(requireContext(), teamToDisplay.map { player ->
                VotingPlayerItem(player.name, APPLICATION.TEAMLIST.firstOrNull { it.name == player.name }?.url,
                    votingResult?.data?.find { it.foreignId == player.name }?.votingPercent ?: 0.0)
            }, isActive))
        }

        // An empty result hides the card. Otherwise, the leading player is displayed.
        val handleVotingResultResponse: (LineupVotingResponse) -> Unit = {
            votingResult = it
            if (it.data.isEmpty()) {
                rootView.visibility = View.GONE
            } else {
                handleVotingResponse(lineup, it)
            }
        }

        if (!scheduledDate.isNullOrBlank()) {
            // Only the date part before T is sent. For example, 2021-05-01T18:00:00 becomes
            // 2021-05-01.
            RetroClient.getSwInstance().getArchivedPlayerOfTheMatch(scheduledDate.split("T").firstOrNull()?:"").enqueue(object : Callback<LineupVotingResponse> {
                override fun onResponse(call: Call<LineupVotingResponse>, response: Response<LineupVotingResponse>) {
                    // A missing body, or one with null or empty data, hides the card, as does a
                    // failed request.
                    if(response.body()?.data.isNullOrEmpty()) {
                        rootView.visibility = View.GONE
                    } else {
                        handleVotingResultResponse(response.body()!!)
                    }
                }

                override fun onFailure(call: Call<LineupVotingResponse>, t: Throwable) {
                    rootView.visibility = View.GONE
                }
            })
        } else {
            // prepareVoting can run many times, so the previous observer is removed before a new
            // one is added.
            votingViewModel.getVotingResult().removeObservers(viewLifecycleOwner)
            votingViewModel.getVotingResult().observe(viewLifecycleOwner, Observer(handleVotingResultResponse))
        }
    }

    /**
     * Passes one player between the fragment and VotingOverlay as a single string, with name,
     * image and share joined by ;###;.
     */
    class VotingPlayerItem(val name: String, val image: String?, val percentage: Double) {
        override fun toString(): String {
            return name + ";###;" + image + ";###;" + percentage
        }

        companion object {
            fun fromString(input: String): VotingPlayerItem {
                // Exactly three parts are required. A name containing the separator produces more
                // parts and is rejected. A share that does not parse becomes 0.0.
                val values = input.split(";###;")
                if (values.size != 3) {
                    throw IllegalArgumentException("The input is not serializable.")
                } else {
                    return VotingPlayerItem(values[0], values[1], values[2].toDoubleOrNull()?:0.0)
                }
            }
        }
    }

    /**
     * Lists the players passed in the launch intent, along with their shares. The adapter reports
     * new voting results back through reloadList, and tapping the header closes the screen.
     */
    class VotingOverlay : AppCompatActivity() {

        private lateinit var rootView: View
        private lateinit var lineup: List<VotingPlayerItem>
        private lateinit var itemView: RecyclerView

        private lateinit var votingViewModel: VotingViewModel

        private var isActive = false

        private lateinit var adapterVoting: VotingListAdapter

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            votingViewModel = ViewModelProvider(this, SimpleViewModelFactory()).get(VotingViewModel::class.java)
            setContentView(R.layout.activity_voting)
            rootView = findViewById(R.id.voting_list_view)
            itemView = findViewById(R.id.voting_overlay_list)

            findViewById<ImageView>(R.id.voting_overlay_header).setOnClickListener { finish() }

            // Extras are read and the list is built on every creation, including when the
            // activity is restored from saved state.
            lineup = intent.getStringArrayExtra(PLAYERS)?.map { VotingPlayerItem.fromString(it) } ?: emptyList()
            isActive = intent.getBooleanExtra(IS_ACTIVE, false)
            prepareList()
        }

        private fun prepareList() {
            // The Batch installation ID goes to the adapter, or an empty string when there is
            // none.
            val batchId = Batch.User.getInstallationID() ?: ""

            adapterVoting = VotingListAdapter(baseContext, ArrayList(lineup), batchId, isActive, this::reloadList)
            itemView.layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
            itemView.adapter = adapterVoting
            adapterVoting.addItems(lineup)
        }

        private fun reloadList(votingResponse: LineupVotingResponse) {
            // Merges new shares by player name. Players missing from the response keep their
            // previous percentage. For example, if the response holds only A at 0.2, A is updated
            // and everyone else stays unchanged.
            lineup = lineup.map { player ->

                VotingPlayerItem(player.name, player.image, votingResponse.data.find { it.foreignId == player.name }?.votingPercent ?: player.percentage)
            }

            adapterVoting.addItems(lineup)
        }

        companion object {

            const val PLAYERS = "VOTING_PLAYERS"
            const val IS_ACTIVE = "IS_ACTIVE"

            /**
             * The players are stored as a string array under PLAYERS, which onCreate decodes again
             * with VotingPlayerItem.fromString.
             */
            fun getIntent(context: Context, players: List<VotingPlayerItem>, isActive: Boolean): Intent {
                return Intent(context, VotingOverlay::class.java)
                        .putExtra(PLAYERS, players.map { it.toString() }.toTypedArray())
                        .putExtra(IS_ACTIVE, isActive)
            }
        }
    }
}
