/*
 * Shows the news feed as a vertical list with dividers and pull-to-refresh. onCreateView inflates
 * the layout, gets a NewsFeedViewModel scoped to the hosting activity and finds the views. It then
 * calls prepareNewsFeed, which must run after recyclerView is assigned because it configures the
 * list and subscribes to the view model's feed. A refresh gesture calls back into the view model,
 * and any new data reaches the list through that same subscription.
 */
package at.dordanix.android.AppMode.Default.News

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.R

class NewsFragment: Fragment(){
    private lateinit var v: View
    private lateinit var adapter: NewsFeedAdapter
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var viewModel: NewsFeedViewModel
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        v = inflater.inflate(R.layout.fragment_news, container, false)
        // Scoping to the activity keeps one view model instance, with its loaded feed, across
        // recreations of this fragment's view, and shares it with anything else in the activity
        // that asks for it; activity!! throws if this runs while detached.
        viewModel = ViewModelProvider(activity!!, SimpleViewModelFactory()).get(NewsFeedViewModel::class.java)
        swipeLayout = v.findViewById(R.id.swipeToRefreshNews)
        recyclerView = v.findViewById(R.id.newsFragmentRecyclerView)
        adapter = NewsFeedAdapter(context!!, arrayListOf())

        prepareNewsFeed()

        swipeLayout.setOnRefreshListener {
            // The spinner is hidden at once instead of when loading ends, and the refreshed items
            // arrive later through the observer in prepareNewsFeed.
            swipeLayout.isRefreshing = false
            // Passes true, unlike the no-argument get() used for observing.
            viewModel.get(true)
        }

        return v
    }

    private fun prepareNewsFeed() {
        adapter = NewsFeedAdapter(context!!, arrayListOf())
        recyclerView.viewTreeObserver.addOnPreDrawListener(ViewHelper.preDrawListener(recyclerView))
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        // The list's own size does not depend on its items, so item changes need not re-measure
        // the RecyclerView itself.
        recyclerView.setHasFixedSize(true)

        // Observes with the view's lifecycle as owner, so the observer is removed with the view.
        viewModel.get().observe(viewLifecycleOwner, Observer {
            // Null emissions are ignored, leaving the current items on screen.
            if (it != null) {
                // Each emission carries the whole feed, which replaces what the adapter holds.
                adapter.addItems(it)
            }
        })
    }
}
