/*
 * Shows a map of the match venue, with a layout chosen by the app's pre-match away or home mode.
 * Once the child map fragment reports ready, the fragment observes the app-wide match location and
 * geocodes its name on a background thread. It then returns to the main thread through the root
 * view to centre the camera and add a marker. The map's touch callback asks the parent scroll
 * view, when one is set, not to intercept the gesture.
 */
package at.dordanix.android.AppMode.PreMatch.Fragments.Navigation

import android.location.Geocoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import java.io.IOException

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import at.dordanix.android.APPLICATION
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedResponseLocation

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class NavFragment : Fragment(), OnMapReadyCallback {

    private var parentScrollView: ScrollView? = null
    /**
     * Assigned only inside the posted block after a lookup; because it is lateinit, reading it
     * before the first location arrives throws.
     */
    private lateinit var STADION: LatLng
    private val ZOOMLEVEL = 14f
    private lateinit var v: View


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Away mode has its own layout, and every other mode uses the home layout.
        v = if (APPLICATION.MODE == APPLICATION.AppMode.PREMATCH_AWAY)
            inflater.inflate(R.layout.fragment_nav_away, container, false)
        else
            inflater.inflate(R.layout.fragment_nav_home, container, false)

        return v
    }


    override fun onStart() {
        super.onStart()
        // With the safe cast, a missing map fragment or one of another type gives null, and then
        // neither the ready callback nor the touch listener is registered.
        val map =
                (childFragmentManager.findFragmentById(R.id.map) as? ScrollHandlingMapFragment)
        // This runs on every onStart, so onMapReady can fire more than once in the fragment's
        // life.
        map?.getMapAsync(this)
        map?.setMListener(object : ScrollHandlingMapFragment.OnTouchListener {
            override fun onTouch() {
                // keep the surrounding scroll view from stealing map gestures
                parentScrollView?.requestDisallowInterceptTouchEvent(true)
            }
        })
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Removing earlier observers first means each location change starts one lookup, not one
        // per map-ready callback.
        APPLICATION.MATCHLOCATION.removeObservers(this)
        APPLICATION.MATCHLOCATION.observe(this, object: Observer<EmbeddedResponseLocation>{
            override fun onChanged(location: EmbeddedResponseLocation?) {

                location?.let{
                    // Geocoder(context) is created inside onChanged, but the blocking
                    // getFromLocationName lookup runs on a worker thread.
                    val geocoder = Geocoder(context)
                    val name = it.name
                    Thread {
                        // An IOException from the geocoder becomes null, which leads to the fixed
                        // fallback coordinate below.
                        val list = try {
                            geocoder.getFromLocationName(name, 1)
                        } catch (e: IOException) {
                            null
                        }
                        // Posting to the root view moves the camera and marker work back to the
                        // main thread.
                        v.post {
                            // Uses the first geocoder match, and a null or empty result falls back
                            // to the fixed coordinate.
                            STADION = list?.firstOrNull()?.let {LatLng(it.latitude, it.longitude)
                            } ?: LatLng(47.81631, 12.998213)
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(STADION, ZOOMLEVEL))
                            // Every location change adds another marker, and earlier markers are
                            // not removed.
                            googleMap.addMarker(MarkerOptions().position(STADION))
                        }
                    }.start()
                }
            }

        })

    }
}
