/*
 * Shows the home info screen from magazin data. onCreateView inflates the layout and sets the
 * label, and onActivityCreated obtains a MagazinViewModel and observes the list returned by
 * get(true). Each non-null, non-empty list loads the first item's image into magazinIv with Glide.
 * It also sets a click listener on the root view that opens that item's link with an ACTION_VIEW
 * intent. The observer uses v and magazinIv, so onCreateView must have run first.
 */
package at.dordanix.android.AppMode.PreMatch.Fragments.Info

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import at.dordanix.android.AppMode.Default.News.ContractMagazinItem
import at.dordanix.android.AppMode.PreMatch.Data.Magazin.MagazinViewModel
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.R

import com.bumptech.glide.Glide

import timber.log.Timber

class InfoHomeFragment : Fragment() {

    private lateinit var magLabel: TextView
    private lateinit var magazinViewModel: MagazinViewModel
    private lateinit var v: View
    private lateinit var magazinIv: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        v = inflater.inflate(R.layout.fragment_info_home, container, false)
        magazinIv = v.findViewById(R.id.home_info_iv)
        magLabel = v.findViewById(R.id.home_info_label)
        magLabel.text = getString(R.string.pre_info_label_home)

        return v
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes.
        magazinViewModel = ViewModelProvider(this, SimpleViewModelFactory())
            .get(MagazinViewModel::class.java)
        // Observing with viewLifecycleOwner stops delivery once the fragment's view is destroyed.
        magazinViewModel.get(true).observe(
            viewLifecycleOwner,
            object : Observer<List<ContractMagazinItem>> {
                override fun onChanged(magazinItem: List<ContractMagazinItem>?) {
                    if (magazinItem != null) {
                        // An empty list returns early, keeping the image and listener set by any
                        // earlier list.
                        val item = magazinItem.firstOrNull() ?: return
                        val image = item.image
                        val uri: Uri = Uri.parse(item.link)
                        try {
                            // Throws when the fragment has no activity; the exception is caught
                            // and only logged.
                            Glide.with(activity!!).load(image).into(magazinIv)
                        }   catch (npe: NullPointerException){
                            Timber.e("Image load failed")
                        }
                        // Each new list replaces the listener, so a click opens the link of the
                        // latest first item.
                        v.setOnClickListener(object: View.OnClickListener {
                            override fun onClick(v: View) {
                                // Nothing opens when no app can handle ACTION_VIEW for this Uri.
                                val i = Intent(Intent.ACTION_VIEW, uri)
                                try {
                                    startActivity(i)
                                } catch (e: ActivityNotFoundException) {
                                }
                            }
                        })
                    }
                }
            }
        )
    }
}
