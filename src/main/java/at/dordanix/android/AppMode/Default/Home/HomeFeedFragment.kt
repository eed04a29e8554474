/*
 * Builds a home screen that stacks sliders of news, recent matches, a standings excerpt, videos,
 * images and social posts, then menu tiles and an imprint row, and shows or hides two small
 * livestream players. onCreateView gets activity-scoped view models, creates one adapter per
 * section and passes them to HomeFeedBuilder, whose per-section callbacks attach observers that
 * trim each feed before adding it to its adapter. Pull-to-refresh and onResume both call
 * checkLiveStreams. It enqueues two status requests, and each reply sets one player view's
 * visibility and swaps a PlayerFragment into it.
 */
package at.dordanix.android.AppMode.Default.Home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.BaseFragment
import at.dordanix.android.AppMode.Default.FanTv.VideoFeedAdapter
import at.dordanix.android.AppMode.Default.FanTv.VideoFeedViewModel
import at.dordanix.android.AppMode.Default.ImageGaleries.ImageFeedAdapter
import at.dordanix.android.AppMode.Default.ImageGaleries.ImageFeedViewModel
import at.dordanix.android.AppMode.Default.ImageGaleries.ImageGallery.ContractImageFeedItem
import at.dordanix.android.AppMode.Default.Match.RecentMatchesAdapter
import at.dordanix.android.AppMode.Default.Match.RecentsMatchViewModel
import at.dordanix.android.AppMode.Default.News.NewsFeedAdapter
import at.dordanix.android.AppMode.Default.News.NewsFeedViewModel
import at.dordanix.android.AppMode.Default.Season.Tabelle.LeagueStandingsVM
import at.dordanix.android.AppMode.Default.Season.Tabelle.StandingsAdapter
import at.dordanix.android.AppMode.Default.Social.SocialFeedAdapter
import at.dordanix.android.AppMode.Default.Social.SocialFeedViewModel
import at.dordanix.android.Data.AWS.OnrewindFixedHomeLivestreamInstance
import at.dordanix.android.Data.AWS.OnrewindVariableHomeLivestreamInstance
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.OnRewind.OnRewindEvent
import at.dordanix.android.OnRewind.PlayerFragment
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.LivestreamStatus
import at.dordanix.android.ResponseModels.StandingsContainer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeFeedFragment: BaseFragment() {

    private lateinit var mView: View
    private lateinit var newsViewModel: NewsFeedViewModel
    private lateinit var matchesViewModel: RecentsMatchViewModel
    private lateinit var standingsViewModel: LeagueStandingsVM
    private lateinit var videoViewModel: VideoFeedViewModel
    private lateinit var imageViewModel: ImageFeedViewModel
    private lateinit var socialViewModel: SocialFeedViewModel
    private lateinit var newsAdapter: NewsFeedAdapter
    private lateinit var standingsAdapter: StandingsAdapter
    private lateinit var matchesAdapter: RecentMatchesAdapter
    private lateinit var videoAdapter: VideoFeedAdapter
    private lateinit var imageAdapter: ImageFeedAdapter
    private lateinit var socialAdapter: SocialFeedAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Created on first use, which is the first checkLiveStreams call from onResume, so no client
     * exists until the fragment has resumed once.
     */
    private val orwVariableLivestreamClient: OnrewindVariableHomeLivestreamInstance by lazy {
        OnrewindVariableHomeLivestreamInstance.create()
    }

    private val orwFixedLivestreamClient: OnrewindFixedHomeLivestreamInstance by lazy {
        OnrewindFixedHomeLivestreamInstance.create()
    }

    /**
     * Containers for the two mini players, assigned in onCreateView. They must be set before
     * onResume, because the livestream callbacks write their visibility and use their ids as
     * fragment containers.
     */
    private lateinit var livestreamMini: View
    private lateinit var livestreamMiniFixed: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mView = inflater.inflate(R.layout.fragment_homefeed, container, false)

        // Scoping to requireActivity() shares each view model with other fragments of the same
        // activity, so loaded feeds survive navigation away from home; the provider returns the
        // existing instance, and a fresh factory only matters on first creation.
        newsViewModel = ViewModelProvider(requireActivity(), SimpleViewModelFactory()).get(NewsFeedViewModel::class.java)
        matchesViewModel = ViewModelProvider(requireActivity(), SimpleViewModelFactory()).get(RecentsMatchViewModel::class.java)
        standingsViewModel = ViewModelProvider(requireActivity(), SimpleViewModelFactory()).get(LeagueStandingsVM::class.java)
        videoViewModel = ViewModelProvider(requireActivity(), SimpleViewModelFactory()).get(VideoFeedViewModel::class.java)
        imageViewModel = ViewModelProvider(requireActivity(), SimpleViewModelFactory()).get(ImageFeedViewModel::class.java)
        socialViewModel = ViewModelProvider(requireActivity(), SimpleViewModelFactory()).get(SocialFeedViewModel::class.java)
        // Each lambda opens the full screen for its section, except the first match callback,
        // which forwards whatever destination id the adapter supplies.
        newsAdapter = NewsFeedAdapter(requireContext(), arrayListOf(), 1) { navigateTo(R.id.newsFragment) }
        standingsAdapter = StandingsAdapter(requireContext(), arrayListOf(), 1)
        matchesAdapter = RecentMatchesAdapter(requireContext(), arrayListOf(), 1, { navigateTo(it) }, { navigateTo(R.id.scheduleFragmentTabbed) })
        videoAdapter = VideoFeedAdapter(requireContext(), arrayListOf(), 1) { navigateTo(R.id.fantvFragment) }
        imageAdapter = ImageFeedAdapter(requireContext(), arrayListOf(), 1) { navigateTo(R.id.imageGalleriesFragment) }
        socialAdapter = SocialFeedAdapter(arrayListOf()) { it: String -> navigateUrl(it) }

        // Must run after every adapter is assigned, because the builder receives these instances
        // and their observe callbacks add items to them.
        buildFeed(inflater)

        swipeRefreshLayout = mView.findViewById(R.id.swipeRefreshHome)
        swipeRefreshLayout.setOnRefreshListener {
            // The spinner is cleared at once rather than after loading finishes. Standings are not
            // re-requested here, only the livestreams and the other five feeds.
            swipeRefreshLayout.isRefreshing = false
            checkLiveStreams()
            newsViewModel.get(forceUpdate=true)
            matchesViewModel.get(forceUpdate=true)
            videoViewModel.get(forceUpdate=true)
            imageViewModel.get(forceUpdate=true)
            socialViewModel.get(forceUpdate=true)
        }

        livestreamMini = mView.findViewById(R.id.brightcove_homestream_fragment)
        livestreamMiniFixed = mView.findViewById(R.id.brightcove_homestream_fragment_fixed)

        return mView

    }

    /**
     * Colors are resolved once up front; each Pair holds a color and its unselected variant. Every
     * slider and the standings block get a callback that starts observing their view model.
     */
    private fun buildFeed(inflater: LayoutInflater) {
        HomeFeedBuilder(
            mView.findViewById(R.id.feedContainer),
            inflater,
            ContextCompat.getColor(requireContext(), R.color.colorAccent),
            ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark),
            Pair(ContextCompat.getColor(requireContext(), R.color.pageIndicatorWhite), ContextCompat.getColor(requireContext(), R.color.pageIndicatorWhiteUnselected)),
            Pair(ContextCompat.getColor(requireContext(), R.color.pageIndicatorRed), ContextCompat.getColor(requireContext(), R.color.pageIndicatorRedUnselected))
        )
            .withSlider(newsAdapter, HomeFeedBuilder.ColorScheme.BLUERED) { observeNews() }
            .withSlider(matchesAdapter, HomeFeedBuilder.ColorScheme.WHITERED) { observeMatches() }
            .withStandings(standingsAdapter, { navigateTo(R.id.standingsFragmentTabbed) }) { observeStandings() }
            .withSlider(videoAdapter, HomeFeedBuilder.ColorScheme.BLUERED) { observeVideos() }
            .withSlider(imageAdapter, HomeFeedBuilder.ColorScheme.WHITERED) { observeImages() }
            .withSlider(socialAdapter, HomeFeedBuilder.ColorScheme.BLUERED) { observeSocials() }
            .withItem(R.drawable.ic_menu_team, getString(R.string.menu_main_team), HomeFeedBuilder.ColorScheme.BLUERED) {navigateTo(R.id.teamFragment) }
            .withItem(R.drawable.ic_fanshop, getString(R.string.home_title_fanshop), HomeFeedBuilder.ColorScheme.WHITERED) {navigateTo(R.id.fanshopFragment) }
            .withImprint(
                { navigateUrl("https://www.football-club.example/de/tickets/business/partner.html", getString(R.string.web_title_partner)) },
                { navigateTo(R.id.imprintFragment) }
            )
            .build()

    }


    private fun observeNews() {

        // Feeds with fewer than three entries are ignored entirely; longer ones contribute only
        // their first three, for example five items give indexes 0, 1 and 2.
        newsViewModel.get().observe(viewLifecycleOwner, Observer { feed ->

            if(feed != null && feed.size >= 3)
                newsAdapter.addItems(feed.slice(0..2))
        })

    }


    private fun observeMatches() {
        // Unlike the other sliders, every non-null match list is added in full, with no trimming.
        matchesViewModel.get().observe(viewLifecycleOwner, Observer { matches ->
            if (matches != null) {
                matchesAdapter.addItems(matches)
            }
        })
    }


    private fun observeStandings() {
        // The standings excerpt is up to three rows centred on the team whose canonical name
        // matches the literal below. offset caps the window at the table size: one row gives
        // offset 0, two give 1, larger tables give 2.
        standingsViewModel.get(true).observe(viewLifecycleOwner, Observer { standings ->
            if (standings != null) {

                try {

                    // Show the own team's row together with its neighbours in the table
                    val redbullIndex = standings.positions.indexOfFirst { it.embedded.team.canonical == "FC Red Bull Salzburg" }
                    val dataset = arrayListOf<StandingsContainer.Position>()
                    val offset = when (standings.positions.size) {
                        1 -> 0
                        2 -> 1
                        else -> 2
                    }

                    // Edge positions take a window on one side only; with ten rows, index 0 gives
                    // rows 0 to 2, index 9 gives rows 7 to 9, and index 4 gives rows 3 to 5. If
                    // the team is absent, the index is -1 and the slice starts below zero, which
                    // throws IndexOutOfBoundsException. An empty table likewise yields a negative
                    // range. Either way the catch leaves the adapter with no rows.
                    when (redbullIndex) {
                        0 -> dataset.addAll(standings.positions.slice(0..offset))
                        standings.positions.lastIndex -> dataset.addAll(standings.positions.slice(redbullIndex - offset..redbullIndex))
                        else -> dataset.addAll(standings.positions.slice(redbullIndex - 1..redbullIndex + 1))
                    }
                    standingsAdapter.addItems(dataset)

                } catch (exc: IndexOutOfBoundsException) {
                    exc.toString()
                }

            }
        })
    }
    
    
    private fun observeVideos() {
        videoViewModel.get().observe(viewLifecycleOwner, Observer { feed ->

            if(feed != null && feed.size >= 3) {

                videoAdapter.addItems(feed.slice(0..2))
            }

        })
    }


    private fun observeImages() {
        imageViewModel.get().observe(viewLifecycleOwner, Observer { feed ->

            if(feed != null && feed.size >= 3) {

                // Raw feed items are converted to ContractImageFeedItem before reaching the
                // adapter, which takes that type instead of the view model's.
                imageAdapter.addItems(feed.slice(0..2).map { ContractImageFeedItem.fromRawFeedItem(it) })
            }

        })
    }


    private fun observeSocials() {
        socialViewModel.get().observe(viewLifecycleOwner, Observer { feed ->

            if(feed != null && feed.isNotEmpty()) {

                // Caps the slider at ten posts: 25 posts give the first ten, 4 posts give all
                // four.
                val capacity = if(feed.size < 10) feed.size else 10
                socialAdapter.addItems(feed.slice(0 until capacity))
            }

        })
    }


    /**
     * The variable client's player uses the id from its response, while the fixed client's player
     * always uses the HOME_STREAM uuid whatever the response says.
     */
    private fun checkLiveStreams() {
        checkLiveStream(livestreamMini, orwVariableLivestreamClient.getLivestreamStatus())
        checkLiveStream(livestreamMiniFixed, orwFixedLivestreamClient.getLivestreamStatus(), OnRewindEvent.HOME_STREAM.uuid)
    }


    /**
     * The uuid is posted to APPLICATION.LIVESTREAM even when the fragment can no longer host a
     * player. The guard stops a commit after state is saved, which FragmentManager rejects, or
     * after the view is gone, when the container no longer exists.
     */
    private fun prepareLiveStream(miniView: View, uuid: String){
        APPLICATION.LIVESTREAM.postValue(uuid)
        if (!isAdded || isStateSaved || view == null) return
        // Replacing into miniView.id puts the player inside that container view, and any earlier
        // player there is removed.
        parentFragmentManager.beginTransaction().replace(
            miniView.id, PlayerFragment.getNormalFragment(
                requireContext(),
                requireActivity(),
                uuid,
                true
            )
        ).commit()
        miniView.postInvalidate()
    }


    /**
     * A null call does nothing, so the view keeps its current visibility. Retrofit delivers these
     * callbacks on Android's main thread by default, which is what lets them change view
     * visibility directly.
     */
    private fun checkLiveStream(miniView: View, call: Call<LivestreamStatus>?, overrideUUID: String? = null) {

        if (call == null) { return }
        call.enqueue(object : Callback<LivestreamStatus> {
            override fun onResponse(call: Call<LivestreamStatus>, response: Response<LivestreamStatus>) {

                // A body shows the player only when state is true; a missing body, such as on an
                // error status, hides it.
                response.body()?.let {
                    miniView.visibility = if (it.state) View.VISIBLE else View.GONE
                } ?: run {
                    miniView.visibility = View.GONE
                }

                // Runs on every response, visible or not, so a player fragment is committed even
                // when the stream is off.
                prepareLiveStream(miniView, overrideUUID?: response.body()?.id?: "")

            }
            // Network or parsing failures only hide the player; no fragment is committed and
            // nothing is posted to APPLICATION.LIVESTREAM.
            override fun onFailure(call: Call<LivestreamStatus>, t: Throwable) {
                miniView.visibility = View.GONE
            }
        })

    }



    /**
     * Rechecking on every resume keeps both players' visibility current after the user comes back
     * from another screen or app.
     */
    override fun onResume() {
        super.onResume()
        checkLiveStreams()
    }


}
