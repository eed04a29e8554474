/*
 * Builds OnRewind player fragments for one event and links the normal player to a fullscreen
 * activity. getNormalFragment gets its fragment from getFragment, then uses the activity's
 * OnRewindPlayerViewModel to request normal controller mode and to watch the fullscreen toggle.
 * Each non-null toggle is consumed, the activity is stored in APPLICATION.FULLSCREEN_OWNER, and an
 * embedded player activity is started for the same event. EmbeddedPlayerFragment keeps its event
 * in its arguments and inflates the portrait player layout.
 */
package at.dordanix.android.OnRewind

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import at.dordanix.android.APPLICATION
import at.dordanix.android.R

import com.galvimex.onrewind.mediacontroller.MediaControllerMode
import com.galvimex.onrewind.ui.OnRewindPlayerFragment
import com.galvimex.onrewind.ui.OnRewindPlayerViewModel
import com.galvimex.onrewind.ui.PlayerParameters

object PlayerFragment {

    fun getNormalFragment(ctx: Context, activity: FragmentActivity, eventId: String, isUUID: Boolean = false): OnRewindPlayerFragment {
        val fragment = PlayerFragment.getFragment(eventId, isUUID)
        // Scoped to the activity, so this instance is shared with anything else that asks the same
        // activity for this view model.
        val viewModel = ViewModelProvider(activity).get(OnRewindPlayerViewModel::class.java)
        viewModel.requestControllerMode(MediaControllerMode.NORMAL)
        viewModel.fullscreenButtonToggledLiveData.observe(activity, Observer {
            if (it != null) {
                viewModel.consumeFullscreenEvent()

                // Set before startActivity, so the owner is already in place when the fullscreen
                // activity is created.
                APPLICATION.FULLSCREEN_OWNER = activity
                ctx.startActivity(OnRewindPlayerActivity.getEmbeddedIntent(ctx, eventId, isUUID))

            }
        })
        return fragment
    }

    fun getFragment(eventId: String, isUUID: Boolean = false): OnRewindPlayerFragment {

        // With isUUID true the id is passed directly as an event id; otherwise it becomes the last
        // path segment of the configuration URL, so eventId 123 gives a URL ending in /player/123.
        if (isUUID) {
            return OnRewindPlayerFragment.newInstance(
                PlayerParameters.Builder()
                    .setEventId(eventId)
                    .setAccountKey("ONREWIND_ACCOUNT_KEY")
                    .build()
            )
        } else {
            return OnRewindPlayerFragment.newInstance(
                PlayerParameters.Builder()
                    .setEventConfigurationUrl(
                        "https://api-gateway.onrewind.tv/data-providers-service-api/ONREWIND_ACCOUNT_KEY/player/$eventId"
                    )
                    .setAccountKey("ONREWIND_ACCOUNT_KEY")
                    .build()
            )
        }
    }

    // The event is kept in the arguments, so a fragment recreated by the system still has it.
    class EmbeddedPlayerFragment() : Fragment() {
        constructor(id: String, isUUID: Boolean) : this() { arguments = bundleOf("id" to id, "isUUID" to isUUID) }

        /**
         * Falls back to an empty id if the key is absent; requireArguments throws when no
         * arguments were set, as with the no-argument constructor.
         */
        val id get() = requireArguments().getString("id", "")
        /**
         * Reads as false when the key is absent.
         */
        val isUUID get() = requireArguments().getBoolean("isUUID")
        private lateinit var rv: View
        private lateinit var vm : OnRewindPlayerViewModel
        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            rv = inflater.inflate(R.layout.fragment_portrait_player, container, false)
            PlayerFragment.getFragment(id, isUUID)

            vm = ViewModelProvider(this).get(OnRewindPlayerViewModel::class.java)
            vm.requestControllerMode(MediaControllerMode.NORMAL)

            return rv
        }
    }
}
