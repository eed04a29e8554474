/*
 * Shows the away info screen. onCreateView inflates the layout and sets the label, then
 * onActivityCreated enqueues the away info request through RetroClient. When a successful response
 * with at least one item arrives, handleResponse loads that item's image into the background view
 * with Glide. It also makes the whole root view open the item's link. The callback reads v and
 * backgroundIv, so it relies on onCreateView having run first.
 */
package at.dordanix.android.AppMode.PreMatch.Fragments.Info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import at.dordanix.android.Data.RetroClient
import at.dordanix.android.Helpers.linkOut
import at.dordanix.android.R

import com.bumptech.glide.Glide

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class InfoAwayFragment : Fragment() {

    private lateinit var v: View
    private lateinit var backgroundIv: ImageView
    private lateinit var infoLabel: TextView
    private lateinit var apiCall: Call<AwayInfoResponse>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        v = inflater.inflate(R.layout.fragment_info_away, container, false)
        backgroundIv = v.findViewById(R.id.magazin_placeholder_background)
        infoLabel = v.findViewById(R.id.away_info_label)
        infoLabel.text = getString(R.string.pre_info_label_away)
        return v
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // The !! throws if getSwInstance returns null; enqueue runs the request asynchronously and
        // hands the result to the callback below.
        apiCall = RetroClient.getSwInstance()!!.awayInfo
        apiCall.enqueue(object: Callback<AwayInfoResponse> {
            override fun onResponse(
                call: Call<AwayInfoResponse>,
                response: Response<AwayInfoResponse>
            ) {
                handleResponse(response)
            }

            // A failed request is ignored, so the view keeps its inflated state.
            override fun onFailure(call: Call<AwayInfoResponse>, t: Throwable) {
            }

        })
    }

    private fun handleResponse(r: Response<AwayInfoResponse>?) {
        // A null response, an error status or a null body all leave the view unchanged.
        if (r != null && r.isSuccessful){
            val response = r.body()
            if (response!= null) {
                // Only the first item is used; without one the view stays as inflated.
                val link = response.data.firstOrNull()?.link ?: return
                // Index 0 exists here because the line above returns on an empty list.
                val imageUrl = response.data[0].imageUrl
                // A click anywhere on the root view opens the first item's link.
                v.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        linkOut(activity!!, link)
                    }
                })
                // Glide.with(activity!!) throws if the fragment has no activity; the exception is
                // caught and only logged.
                try {
                    Glide.with(activity!!).load(imageUrl).into(backgroundIv)
                }   catch (npe: NullPointerException){
                    Timber.e("Image load failed")
                }
            }
        }
    }



}
