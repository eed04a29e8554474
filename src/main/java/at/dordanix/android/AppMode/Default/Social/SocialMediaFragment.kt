/*
 * Shows the social feed in a vertical RecyclerView fed by the activity's SocialFeedViewModel.
 * onCreateView finds the list, obtains the ViewModel and builds the adapter before observing,
 * because each emitted list goes straight to the adapter's addItems. onDestroyView removes the
 * observers again.
 */
package at.dordanix.android.AppMode.Default.Social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.R

import java.util.ArrayList

class SocialMediaFragment : Fragment() {

    private lateinit var vm : SocialFeedViewModel
    private lateinit var socialFeedAdapter2: SocialFeedAdapter2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_social_media, container, false)

        socialFeedRecyclerView = root.findViewById(R.id.socialFeedRecyclerView)

        // Scoped to the activity, so the ViewModel and its loaded list outlive this fragment's
        // view. activity!! throws if the fragment is not attached.
        vm = ViewModelProvider(activity!!, SimpleViewModelFactory()).get(SocialFeedViewModel::class.java)
        prepareAdapter()
        observeVm()

        return root

    }

    private fun observeVm() {
        // get(true) requests the feed again each time the view is created, on top of the request
        // made when the ViewModel was built. With the fragment as owner, the observer stays
        // registered past onDestroyView.
        vm.get(true).observe(this, object : Observer<List<ContractSocialFeedItem>> {
            override fun onChanged(t: List<ContractSocialFeedItem>?) {
                t?.let {
                    (socialFeedAdapter2).addItems(it)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, every new view would add another observer to the same LiveData.
        vm.get().removeObservers(this)
    }

    private fun prepareAdapter() {
        socialFeedAdapter2 = SocialFeedAdapter2(context!!, ArrayList())
        socialFeedRecyclerView.viewTreeObserver.addOnPreDrawListener(ViewHelper.preDrawListener(socialFeedRecyclerView))
        socialFeedRecyclerView.adapter = socialFeedAdapter2
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        socialFeedRecyclerView.layoutManager = layoutManager
        // Lets RecyclerView skip re-measuring itself when the adapter contents change.
        socialFeedRecyclerView.setHasFixedSize(true)
    }



    private lateinit var socialFeedRecyclerView: RecyclerView

}
