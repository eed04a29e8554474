/*
 * Shows the message center's push archive in three vertical lists for news, hints and
 * recommendations. onCreateView finds the three RecyclerViews and starts an asynchronous request,
 * choosing the German or English archive endpoint from the app's localization. When a successful
 * response with a body arrives, displayPushArchive builds one PushArchiveAdapter per category from
 * at most three entries. It attaches each adapter through loadRecyclerView, which also freezes
 * that list's layout.
 */
package at.dordanix.android.AppMode.Default.Messagecenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.APPLICATION
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.Helpers.getSublist
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.ArchivedPushesResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PushArchiveFragment : Fragment() {

    private lateinit var rootView: View
    private lateinit var newsPushArchiveRecyclerView: RecyclerView
    /**
     * The adapter fields stay uninitialized until a successful response arrives, so reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var newsPushArchiveAdapter: PushArchiveAdapter
    private lateinit var recommendationsPushArchiveRecyclerView: RecyclerView
    private lateinit var recommendationsPushArchiveAdapter: PushArchiveAdapter
    private lateinit var hintsPushArchiveRecyclerView: RecyclerView
    private lateinit var hintsPushArchiveAdapter: PushArchiveAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_messagecenter, container, false)
        newsPushArchiveRecyclerView = rootView.findViewById(R.id.switchPushNewsList)
        recommendationsPushArchiveRecyclerView = rootView.findViewById(R.id.switchPushRecommendationsList)
        hintsPushArchiveRecyclerView = rootView.findViewById(R.id.switchPushGeneralHintsList)

        // The request starts only after the three lists are found, because the callback writes
        // into them.
        fetchPushArchive()

        return rootView
    }

    private fun fetchPushArchive() {
        val pushArchiveCall =
            if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) RetroClient.getInstance().pushArchiveDE else RetroClient.getInstance().pushArchiveEN
        pushArchiveCall.enqueue(object : Callback<ArchivedPushesResponse> {
            override fun onFailure(call: Call<ArchivedPushesResponse>, t: Throwable) {
            }

            override fun onResponse(call: Call<ArchivedPushesResponse>, response: Response<ArchivedPushesResponse>) {
                val result = response.body()
                // A non-2xx status or an empty body leaves the lists without adapters.
                if(response.isSuccessful && result != null) {
                    displayPushArchive(result)
                }
            }
        })
    }

    private fun loadRecyclerView(rv: RecyclerView, adapter: PushArchiveAdapter) {
        rv.viewTreeObserver.addOnPreDrawListener(
            ViewHelper.preDrawListener(rv)
        )

        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv.setHasFixedSize(true)

        // This is set after the adapter and layout manager are attached; while suppressed,
        // RecyclerView ignores scroll and touch input and defers further layout requests.
        rv.suppressLayout(true)
    }

    private fun displayPushArchive(data: ArchivedPushesResponse){

        // Each section shows at most three entries from getSublist(3); context falls back to
        // activity, and the response is dropped when neither is attached any more.
        if (context == null && activity == null) return
        // Each assignment replaces the field's adapter, so a repeated response rebuilds all three
        // lists; no step among news, hints and recommendations depends on another.
        newsPushArchiveAdapter = PushArchiveAdapter(context ?: activity!!, data.news.getSublist(3))
        loadRecyclerView(newsPushArchiveRecyclerView, newsPushArchiveAdapter)

        hintsPushArchiveAdapter = PushArchiveAdapter(context ?: activity!!, data.hints.getSublist(3))
        loadRecyclerView(hintsPushArchiveRecyclerView, hintsPushArchiveAdapter)

        recommendationsPushArchiveAdapter = PushArchiveAdapter(context ?: activity!!, data.recommendations.getSublist(3))
        loadRecyclerView(recommendationsPushArchiveRecyclerView, recommendationsPushArchiveAdapter)
    }
}
