/*
 * Shows the full match list in a vertical RecyclerView fed by a RecentsMatchViewModel shared
 * through the hosting activity. onCreateView builds the list and its adapter, then subscribes to
 * the loading flag and the match list. onStart asks the view model for all matches on every start.
 * Each delivered list goes to the adapter and the list then scrolls.
 */
package at.dordanix.android.AppMode.Default.Season.Spielplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.AppMode.Default.BaseFragment
import at.dordanix.android.AppMode.Default.Match.RecentMatchesAdapter
import at.dordanix.android.AppMode.Default.Match.RecentsMatchViewModel
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.R

class AllMatchesFragment: BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    /**
     * Nullable so it can be released with the view; the match observer reaches it through a safe
     * call, so a delivery without an adapter is skipped.
     */
    private var adapter: RecentMatchesAdapter? = null
    private lateinit var progressView: ProgressBar
    private lateinit var matchVm: RecentsMatchViewModel
    private var rootView: View? = null

    override fun onDestroy() {
        super.onDestroy()
        adapter = null
        rootView = null

    }

    override fun onStart() {
        super.onStart()
       // matchVm is assigned in onCreateView, which runs before onStart, so it is initialized
       // here.
       matchVm.getAll(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        rootView = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_spielplan, container, false)
        // Scoped to the activity, so the fragments of that activity asking for this class share
        // one instance, and it outlives this fragment's view.
        matchVm = ViewModelProvider(activity!!, SimpleViewModelFactory()).get(RecentsMatchViewModel::class.java)
        recyclerView = rootView!!.findViewById(R.id.spielplanRecyclerView)
        progressView = rootView!!.findViewById(R.id.progressBar)
        prepareRecyclerView()
        observeVm()
        return rootView
    }

    private fun observeVm() {
        matchVm.isLoading().observe(viewLifecycleOwner, Observer {
            // it == true treats null like false, so null shows the list and hides the spinner.
            if (it == true) {
                progressView.visibility = View.VISIBLE
                recyclerView.visibility = View.INVISIBLE
            } else {
                progressView.visibility = View.INVISIBLE
                recyclerView.visibility = View.VISIBLE
            }
        })
        // Observers are bound to the view's lifecycle, so they are removed when the view is
        // destroyed and registered again for each new view.
        matchVm.getAll().observe(viewLifecycleOwner, Observer { matches ->
            matches?.let {
                adapter?.addItems(it)
                // Falls back to position 1 when the adapter or its scrollTo is null; scrollTo = 5
                // scrolls to row 5.
                recyclerView.smoothScrollToPosition(adapter?.scrollTo?:1)
            }
        })
    }

    private fun prepareRecyclerView() {
        //Prepare Recyclerview
        adapter = RecentMatchesAdapter(context!!, arrayListOf(), navigationClick = { navigateTo(it) })
        recyclerView.adapter = adapter

        val llm = LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = llm
        // Lets the RecyclerView skip relayouts of itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true)
    }
}
