/*
 * Shows the galleries feed in a vertical RecyclerView with swipe-to-refresh. The ViewModel is
 * scoped to the activity, so it and its data outlive this fragment's views. Each list it delivers
 * is mapped to ContractImageFeedItem objects before it is handed to the adapter.
 */
package at.dordanix.android.AppMode.Default.ImageGaleries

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
import at.dordanix.android.AppMode.Default.ImageGaleries.ImageGallery.ContractImageFeedItem
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.RBS360GalleriesFeedResponse

class ImageGalleriesFragment: Fragment() {

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ImageFeedAdapter
    private lateinit var vm: ImageFeedViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_image_galleries, container, false)

        recyclerView = view.findViewById(R.id.imageFeedRecyclerView)
        refreshLayout = view.findViewById(R.id.swipeRefreshVideos)

        // With activity scope, the ViewModel is only created, and its first fetch run, once per
        // activity. activity!! throws if the fragment is not attached.
        vm = ViewModelProvider(activity!!, SimpleViewModelFactory()).get(ImageFeedViewModel::class.java)

        prepareAdapter()
        observeVm()

        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The spinner is cleared at once rather than when data arrives. The new result
                // comes through the observer set up in observeVm.
                refreshLayout.isRefreshing = false
                vm.get(true)
            }

        })


        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onCreateView registers a new observer each time the view is built. Removing them here
        // keeps the observer count from growing across view recreations.
        vm.get(false).removeObservers(this)
    }

    private fun prepareAdapter() {
        // The adapter starts empty and is filled only from the observer. context!! throws when the
        // fragment is detached.
        adapter = ImageFeedAdapter(context!!, arrayListOf())
        recyclerView.run {
            viewTreeObserver.addOnPreDrawListener(ViewHelper.preDrawListener(recyclerView))
            adapter = this@ImageGalleriesFragment.adapter
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
        }
    }

    private fun observeVm() {
        // Passing true starts another fetch on top of the one run at construction. An already held
        // value is delivered to the observer right away.
        vm.get(true).observe(this,
            Observer<List<RBS360GalleriesFeedResponse.RBS360GalleriesFeedItem>> {
                it?.run {
                    adapter.addItems(it.map { item -> ContractImageFeedItem.fromRawFeedItem(item) })
                }
            })
    }
}
