/*
 * Lists the games played alongside the shown match. observeShownMatch hands each match update to
 * fetchGames, which picks one of three Retrofit calls by competition and feeds the games to a
 * ParallelGamesAdapter. The adapter is created and attached in onCreateView, and a response that
 * arrives after the view is gone is dropped.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.BlitzTable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.AppMode.Default.Match.MatchDetails.observeShownMatch
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedMatchItem
import at.dordanix.android.ResponseModels.EmbeddedMatchdayGames

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * The blitz table: the other games of the match's league matchday, or of its Champions or Europa League
 * round, with their scores or kick-off, refreshed with each update of the match.
 */
class BlitzTableFragment : Fragment() {

    /**
     * Created anew with every view, so it always belongs to the current RecyclerView.
     */
    private lateinit var adapter: ParallelGamesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_blitz_table, container, false)
        adapter = ParallelGamesAdapter(requireContext(), ArrayList())
        view.findViewById<RecyclerView>(R.id.blitz_table_recyclerView).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@BlitzTableFragment.adapter
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // observeShownMatch observes with viewLifecycleOwner, so updates stop when the view is
        // destroyed.
        observeShownMatch { fetchGames(it) }
    }

    private fun fetchGames(match: EmbeddedMatchItem) {
        val client = RetroClient.getInstance()
        // The codes match APPCONFIG's CL and EL. Those two are fetched by round, with an empty
        // round when the match has none; every other competition is fetched by matchday.
        val call = when (match.competition) {
            "CL" -> client.getCLMatchdayGames(match.round ?: "")
            "EL" -> client.getELMatchdayGames(match.round ?: "")
            else -> client.getMatchdayGames(match.matchday)
        }
        call.enqueue(object : Callback<EmbeddedMatchdayGames> {
            override fun onResponse(call: Call<EmbeddedMatchdayGames>, response: Response<EmbeddedMatchdayGames>) {
                // A response without body or items, such as an HTTP error, leaves the list
                // unchanged.
                val games = response.body()?.collection?.items ?: return
                // The enqueued call can finish after the view is destroyed; view is then null and
                // the games are not added.
                if (view != null) adapter.addItems(games)
            }

            // Failures are only logged; the list keeps what it already shows.
            override fun onFailure(call: Call<EmbeddedMatchdayGames>, t: Throwable) = Timber.e(t)
        })
    }
}
