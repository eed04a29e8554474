/*
 * Lists cup matches in a vertical RecyclerView, fed by a SeasonMatchViewModel taken from the
 * hosting activity. onCreateView sets up the list and adapter first and only then subscribes, so
 * the observers always find an adapter. A loading flag decides whether the progress bar or the
 * list is shown. Adapter and root view are released when the view is destroyed.
 */
package at.dordanix.android.AppMode.Default.Season.Spielplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.AppMode.Default.Match.RecentMatchesAdapter
import at.dordanix.android.AppMode.Default.Season.Spielplan.Data.SeasonMatchViewModel
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.R

class CupMatchesFragment: Fragment() {

    private lateinit var recyclerView: RecyclerView
    /**
     * Set in prepareRecyclerView and cleared in onDestroyView; the observer dereferences it with
     * !!, which relies on the observer being removed together with the view.
     */
    private var adapter: RecentMatchesAdapter? = null
    private lateinit var progressView: ProgressBar
    private lateinit var vm: SeasonMatchViewModel
    private var rootView: View? = null

    override fun onDestroy() {
        super.onDestroy()
        adapter = null
        rootView = null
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
        // The same activity-scoped instance LeagueMatchesFragment gets, so both fragments read one
        // view model through separate cup and league getters.
        vm = ViewModelProvider(activity!!, SimpleViewModelFactory()).get(SeasonMatchViewModel::class.java)
        recyclerView = rootView!!.findViewById(R.id.spielplanRecyclerView)
        progressView = rootView!!.findViewById(R.id.progressBar)
        prepareRecyclerView()
        observeVm()
        return rootView
    }

    private fun observeVm() {
        vm.cupIsLoading().observe(viewLifecycleOwner, Observer {
            // A null or false loading value shows the list; only true shows the spinner.
            if (it == true) {
                progressView.visibility = View.VISIBLE
                recyclerView.visibility = View.INVISIBLE
            } else {
                progressView.visibility = View.INVISIBLE
                recyclerView.visibility = View.VISIBLE
            }
        })
        vm.getCupMatches().observe(viewLifecycleOwner, Observer { matches ->
            matches?.let {
                // Every non-null list delivered while the view exists is passed to the adapter;
                // null deliveries are skipped.
                adapter!!.addItems(it)
            }
        })
    }

    private fun prepareRecyclerView() {
        //Prepare Recyclerview
        adapter = RecentMatchesAdapter(context!!, arrayListOf())
        // Registered on the list's view tree before the adapter is attached, so it is in place
        // before the first draw.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(ViewHelper.preDrawListener(recyclerView))
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false)
        // Lets the RecyclerView skip relayouts of itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true)
    }
}
