/*
 * Lists one team's line-up on the live screen. onCreateView attaches an empty adapter to a
 * vertical RecyclerView. onViewCreated then subscribes to the shown match and uses the ID argument
 * to pick home or away. Each time a match is published, that team's starters followed by its
 * substitutes go into the adapter.
 */
package at.dordanix.android.AppMode.Live.Fragments.Lineup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.AppMode.Default.Match.MatchDetails.observeShownMatch
import at.dordanix.android.Helpers.MatchItemAnalysis
import at.dordanix.android.R

import com.batch.android.Batch

/**
 * One team's line-up in the live voting screen (argument ID: 0 home, 1 away), starters then substitutes;
 * the club's players carry the star that votes for the player of the match.
 */
class LiveLineupContentFragment : Fragment() {

    /**
     * Created in onCreateView and used by the observer set up in onViewCreated, so view creation
     * must come first, which the fragment lifecycle guarantees.
     */
    private lateinit var adapter: LiveLineupAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_lineup_content, container, false)
        // A null installation ID from Batch is replaced by an empty string.
        adapter = LiveLineupAdapter(requireContext(), ArrayList(), Batch.User.getInstallationID() ?: "")
        view.findViewById<RecyclerView>(R.id.lineupRV).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@LiveLineupContentFragment.adapter
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing arguments bundle or a missing ID both count as 0, so home is the default; any
        // other number shows the away team.
        val home = (arguments?.getInt("ID", 0) ?: 0) == 0
        observeShownMatch { match ->
            val team = if (home) match.lineups.home else match.lineups.away
            // True when this tab's side equals homeIsRBS. For example, the away tab (home false)
            // with homeIsRBS false gives false == false, which is true.
            adapter.setIsRBS(MatchItemAnalysis.homeIsRBS(match) == home)
            adapter.addItems(team.players + team.substitutes)
        }
    }
}
