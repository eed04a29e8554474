/*
 * Shows a tile for one fixed stream, identified by the UUID each subclass supplies. On view
 * creation it inflates the layout, then asks the network client for the stream's data
 * asynchronously. The callback hides the tile on failure or when the stream is not live. Otherwise
 * it loads a poster into the background image, shows the tile and makes a tap open the player.
 * backgroundView is set before the request is enqueued, so the callback can already use it.
 */
package at.dordanix.android.OnRewind

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import at.dordanix.android.APPLICATION
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.R
import com.bumptech.glide.Glide
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.util.Locale

abstract class FixedStreamFragment(): Fragment() {
    private var backgroundView: ImageView? = null

    /**
     * Read once per onCreateView, both for the request and for the click intent.
     */
    abstract val streamUUID: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentView = inflater!!.inflate(R.layout.fragment_live_stream, container, false)
        backgroundView = fragmentView.findViewById(R.id.stream_background)

        // The call returns at once, so the view returned below has its layout's default visibility
        // until the callback runs.
        RetroClient.getInstance().getOnrewindData(streamUUID).enqueue(object: Callback<OnrewindDataResponse> {
            override fun onFailure(call: Call<OnrewindDataResponse>, t: Throwable) {
                fragmentView.visibility = View.GONE
            }

            override fun onResponse(call: Call<OnrewindDataResponse>, response: Response<OnrewindDataResponse>) {
                // A null body or null state becomes an empty string, which does not match, so the
                // tile is hidden; the match ignores case, so "LiveOn" counts.
                val isLive = (response.body()?.state ?: "").toLowerCase(Locale.ROOT) == "liveon"

                if (response.isSuccessful && isLive) {
                    val imagePath = response.body()?.placeholder?.poster
                    // A null poster path is replaced by an empty string, leaving the base address
                    // with a trailing slash.
                    val rawPosterUrl = "https://assets.onrewind.tv/events-posters/{imagePath}".replace("{imagePath}", imagePath ?: "")
                    val posterUrl = rawPosterUrl

                    if (posterUrl.isNotEmpty() && backgroundView != null) {
                        try {
                            // context!! throws if the fragment is no longer attached; the catch
                            // blocks below only log the error.
                            Glide.with(context!!).load(posterUrl)
                                    .into(backgroundView!!)
                        } catch (ex: IllegalArgumentException) {
                            Timber.e("Kein Bild für Home Stream")
                        } catch (ex: java.lang.Exception) {
                            Timber.e("Bild konnte nicht geladen werden!")
                        }
                    } else {
                        //Fall back to the default livestream thumbnail from the info JSON
                        APPLICATION.INFOJSON.observe(viewLifecycleOwner) { response ->
                            val url = response.config?.defaultLivestreamThumbnail ?: ""
                            // An empty thumbnail means none is configured; the observer runs again
                            // on each new value while the view lifecycle is active.
                            if (url != "" && backgroundView != null) {
                                try {
                                    Glide.with(context!!).load(url)
                                            .into(backgroundView!!)
                                } catch (ex: IllegalArgumentException) {
                                    Timber.e("Kein Bild für Home Stream")
                                } catch (ex: java.lang.Exception) {
                                    Timber.e("Bild konnte nicht geladen werden!")
                                }
                            }
                        }
                    }

                    // Shown only here, after a successful live response.
                    fragmentView.visibility = View.VISIBLE
                    fragmentView.setOnClickListener {
                        // Checked because the fragment may be detached by the time the tile is
                        // tapped.
                        if (context != null) {
                            context!!.startActivity(OnRewindPlayerActivity.getIntent(context!!, streamUUID, true))
                        }
                    }
                } else {
                    // Covers both an unsuccessful response and a successful one that is not live.
                    fragmentView.visibility = View.GONE
                }
            }
        })

        return fragmentView
    }
}
