/*
 * Shows the on-demand video feed as a vertical list with pull-to-refresh. onCreateView binds the
 * views and gets the VideoFeedViewModel. It builds the adapter and then subscribes to the LiveData
 * that vm.get(true) returns, passing each non-null list to adapter.addItems. prepareAdapter must
 * run before observeVm, because the observer writes into the adapter. The observers are removed
 * again in onDestroyView.
 */
package at.dordanix.android.AppMode.Default.FanTv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.R

class FanTvFragment: Fragment() {

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: VideoFeedAdapter

    private lateinit var vm: VideoFeedViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_fan_tv, container, false)

        recyclerView = view.findViewById(R.id.videoFeedRecyclerView)
        refreshLayout = view.findViewById(R.id.swipeRefreshVideos)

        val factory = SimpleViewModelFactory()
        // The view model is scoped to the host activity, not to this fragment. Its instance and
        // data therefore outlive this view, and any fragment of the same activity that asks for
        // VideoFeedViewModel gets the same instance.
        vm = ViewModelProvider(activity!!, factory).get(VideoFeedViewModel::class.java)

        prepareAdapter()
        observeVm()

        refreshLayout.setOnRefreshListener {
            // The spinner is cleared at once rather than when the reload finishes.
            refreshLayout.isRefreshing = false
            vm.get(true)
        }

        return view
    }

    private fun observeVm() {
        vm.get(true).observe(this, Observer {feedItems ->
            if (feedItems != null) {
                adapter.addItems(feedItems)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

        vm.get().removeObservers(this)
    }

    private fun prepareAdapter() {
        adapter = VideoFeedAdapter(context!!, ArrayList())
        recyclerView.viewTreeObserver.addOnPreDrawListener(ViewHelper.preDrawListener(recyclerView))
        recyclerView.adapter = adapter

        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
    }
}
