/*
 * Shows a match's ticker as two vertical lists: the match's comments and, when live, the social
 * posts for the match's day. onCreateView creates both adapters and attaches them, and
 * onViewCreated then observes the shown match. Each update adds the match's comments and, on a
 * live day, starts an asynchronous request whose answer adds posts to the second list. The two
 * flags go through the saved-state bundle, so a recreated fragment restores them in onCreate,
 * before its view exists.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Ticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.Match.MatchDetails.observeShownMatch
import at.dordanix.android.AppMode.Default.Social.SocialFeedResponse
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedMatchItem

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * The ticker tab: the match's comments as they come in, and on a live match day ([isLive]) the social
 * posts of the match's day below them. [isInArena]: the tab is shown to a fan in the stadium. Both
 * are kept in the saved state, so a fragment recreated by the system keeps them.
 */
class MatchDetailsCommentsFragment(var isLive: Boolean = false, var isInArena: Boolean = false) : Fragment() {

    /**
     * Both adapters are set in onCreateView. The match observer and the request callback use them,
     * so both rely on onCreateView having run first.
     */
    private lateinit var commentsAdapter: MatchCommentsAdapter
    private lateinit var socialAdapter: TwitterCommentsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a recreated fragment gets a bundle. The constructor values act as defaults when a
        // key is missing.
        if (savedInstanceState != null) {
            isLive = savedInstanceState.getBoolean("isLive", isLive)
            isInArena = savedInstanceState.getBoolean("isInArena", isInArena)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isLive", isLive)
        outState.putBoolean("isInArena", isInArena)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_match_details_comments, container, false)
        commentsAdapter = MatchCommentsAdapter(requireContext(), ArrayList())
        socialAdapter = TwitterCommentsAdapter(requireContext(), ArrayList())
        view.findViewById<RecyclerView>(R.id.match_comments_recyclerView).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = commentsAdapter
        }
        view.findViewById<RecyclerView>(R.id.match_social_recyclerView).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = socialAdapter
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each emitted match adds its comments, and a null comment list adds an empty one. While
        // isLive holds, every update also fires a new social request.
        observeShownMatch { match ->
            commentsAdapter.addItems(match.comments ?: emptyList())
            if (isLive) fetchSocialPosts(match)
        }
    }

    // the day's posts, asked for again with each update of the match
    private fun fetchSocialPosts(match: EmbeddedMatchItem) {
        // The date part of the scheduled timestamp, so "2021-08-07T18:30:00+02:00" gives
        // "2021-08-07". A value without a "T" is used whole.
        val day = match.scheduled.substringBefore("T")
        // Only these two languages are asked for. Any localization that isn't German falls back to
        // "en".
        val language = if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) "de" else "en"
        RetroClient.getInstance().getSocialCommentary(day, language).enqueue(object : Callback<SocialFeedResponse> {
            override fun onResponse(call: Call<SocialFeedResponse>, response: Response<SocialFeedResponse>) {
                // A missing body or missing data ends the callback without touching the list.
                val posts = response.body()?.data ?: return
                // The answer can arrive after the view is gone. view is then null and the posts
                // are dropped.
                if (view != null) socialAdapter.addItems(posts)
            }

            // Failures are only logged, and the social list stays as it was.
            override fun onFailure(call: Call<SocialFeedResponse>, t: Throwable) = Timber.e(t)
        })
    }
}
