/*
 * Hosts the OnRewind player fragment in one of three activity variants, and looks up stream
 * metadata through two chained network calls. getIntent and getEmbeddedIntent choose the subclass
 * and store the event id and the UUID flag as extras. onCreate sets immersive flags, inflates the
 * subclass layout, reuses or creates the player fragment and gets the view model, and only then
 * calls loadPlayer. In loadPlayer each subclass attaches the fragment, sets the controller and
 * screen modes, and wires the view-model events that close the screen or switch fullscreen.
 * retrieveStreamData does not depend on the activities and reports only through its callback.
 */
package at.dordanix.android.OnRewind

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import at.dordanix.android.APPLICATION
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.R
import com.galvimex.dioptra.core.ScreenMode
import com.galvimex.onrewind.mediacontroller.MediaControllerMode
import com.galvimex.onrewind.ui.OnRewindPlayerFragment
import com.galvimex.onrewind.ui.OnRewindPlayerViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Subclasses supply the layout through getContentViewId and the rest of the setup through
 * loadPlayer. Both fields below are assigned in onCreate before loadPlayer runs, so reading them
 * earlier throws UninitializedPropertyAccessException.
 */
abstract class OnRewindPlayerActivity : AppCompatActivity() {

    lateinit var vm: OnRewindPlayerViewModel
    lateinit var playerFragment: OnRewindPlayerFragment

    companion object {
        /**
         * Both extras are read back in onCreate. EXTRA_EVENT_TYPE carries a Boolean that is true
         * when eventId is a UUID, and it is read with a default of false.
         */
        const val EXTRA_EVENT_ID = "at.dordanix.EXTRA_EVENT_ID"
        const val EXTRA_EVENT_TYPE = "at.dordanix.EXTRA_EVENT_TYPE"

        fun getIntent(context: Context,
                      eventId: String,
                      isUUID: Boolean = false,
                      isEnriched: Boolean = true): Intent {
            // isEnriched, which defaults to true, picks EnrichedPlayerActivity or
            // NormalPlayerActivity. Both branches put the same extras.
            return if (isEnriched) {
                Intent(context, EnrichedPlayerActivity::class.java)
                        .putExtra(EXTRA_EVENT_ID, eventId)
                        .putExtra(EXTRA_EVENT_TYPE, isUUID)
            } else {
                Intent(context, NormalPlayerActivity::class.java)
                        .putExtra(EXTRA_EVENT_ID, eventId)
                        .putExtra(EXTRA_EVENT_TYPE, isUUID)
            }
        }

        fun getEmbeddedIntent(context: Context,
                              eventId: String,
                              isUUID: Boolean = false): Intent {
            return Intent(context, EmbeddedPlayerActivity::class.java)
                    .putExtra(EXTRA_EVENT_ID, eventId)
                    .putExtra(EXTRA_EVENT_TYPE, isUUID)
        }

        /**
         * Resolves streamId to an OnRewind event id, then fetches that event's data, and calls
         * callback once on every path. A network failure or a null body at either stage gives
         * (null, null, fallbackPoster, false).
         */
        fun retrieveStreamData(streamId: String,
                               callback: (state: String?, name: String?, placeholderUrl: String?, isRedBullPlusEvent: Boolean) -> Unit,
                               fallbackPoster: String? = null) {
            RetroClient.getInstance().getOnrewindId(streamId, "ONREWIND_ACCOUNT_ID").enqueue(object : Callback<OnrewindIdResponse> {
                override fun onFailure(call: Call<OnrewindIdResponse>, t: Throwable) {
                    callback(null, null, fallbackPoster, false)
                }

                override fun onResponse(call: Call<OnrewindIdResponse>, response: Response<OnrewindIdResponse>) {
                    // body() is null for a non-success HTTP code, and that case ends in the elvis
                    // branch below.
                    response.body()?.let { onrewindIdResponse ->
                        RetroClient.getInstance().getOnrewindData(onrewindIdResponse.onrewindEventId).enqueue(object : Callback<OnrewindDataResponse> {
                            override fun onFailure(call: Call<OnrewindDataResponse>, t: Throwable) {
                                callback(null, null, fallbackPoster, false)
                            }

                            override fun onResponse(call: Call<OnrewindDataResponse>, response: Response<OnrewindDataResponse>) {
                                response.body()?.let { onrewindDataResponse ->
                                    val isRedBullPlusEvent = onrewindDataResponse.tags.firstOrNull { tag -> tag.name.lowercase() == "rbsplus" } != null

                                    // A null placeholder, a null poster and an empty poster all
                                    // give an empty path and fall back to fallbackPoster. A poster
                                    // such as abc.jpg takes the place of {imagePath} in the assets
                                    // template.
                                    val placeholderImagePath = onrewindDataResponse.placeholder?.poster ?: ""
                                    if (placeholderImagePath.isNotEmpty()) {
                                        val placeholderImageUrl = "https://assets.onrewind.tv/events-posters/{imagePath}"
                                                .replace("{imagePath}", placeholderImagePath)
                                        callback(onrewindDataResponse.state, onrewindDataResponse.name, placeholderImageUrl, isRedBullPlusEvent)
                                    } else {
                                        callback(onrewindDataResponse.state, onrewindDataResponse.name, fallbackPoster, isRedBullPlusEvent)
                                    }
                                } ?: callback(null, null, fallbackPoster, false)
                            }
                        })
                    } ?: callback(null, null, fallbackPoster, false)
                }
            })
        }

        /**
         * Portrait player with a close bar whose fullscreen event switches between portrait and a
         * landscape fullscreen without the header.
         */
        class NormalPlayerActivity : OnRewindPlayerActivity() {
            override fun getContentViewId(): Int {
                return R.layout.activity_onrewind_player_with_bar
            }
            override fun loadPlayer() {
                setContentView(R.layout.activity_onrewind_player_with_bar)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                findViewById<View>(R.id.video_player_close_wrapper).setOnClickListener {
                    finish()
                }

                supportFragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, playerFragment)
                        .commit()

                vm.requestControllerMode(MediaControllerMode.NORMAL)

                // Clearing first keeps this activity to a single observer on the toggle stream.
                // Every handler skips null values and consumes the event before it acts.
                vm.fullscreenButtonToggledLiveData.removeObservers(this)
                vm.fullscreenButtonToggledLiveData.observe(this, Observer {
                    it ?: return@Observer

                    vm.consumeFullscreenEvent()
                    vm.updateScreenMode(ScreenMode.FULLSCREEN)
                    enterFullScreen()
                })
            }

            /**
             * Switches to landscape, hides the header, then swaps the observer so that the next
             * toggle calls exitFullScreen. exitFullScreen mirrors this, so toggles alternate
             * between enter and exit.
             */
            private fun enterFullScreen() {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                findViewById<View>(R.id.video_player_header).visibility = View.GONE
                vm.fullscreenButtonToggledLiveData.removeObservers(this)

                // Re-subscribe after a short delay so the current toggle event is not handled twice
                android.os.Handler().postDelayed({
                    vm.fullscreenButtonToggledLiveData.observe(this, Observer {
                        it ?: return@Observer

                        vm.consumeFullscreenEvent()
                        vm.updateScreenMode(ScreenMode.NORMAL)
                        exitFullScreen()
                    })
                }, 100)
            }

            private fun exitFullScreen() {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                findViewById<View>(R.id.video_player_header).visibility = View.VISIBLE
                vm.fullscreenButtonToggledLiveData.removeObservers(this)

                android.os.Handler().postDelayed({
                    vm.fullscreenButtonToggledLiveData.observe(this, Observer {
                        it ?: return@Observer

                        vm.consumeFullscreenEvent()
                        vm.updateScreenMode(ScreenMode.FULLSCREEN)
                        enterFullScreen()
                    })
                }, 100)
            }
        }

        /**
         * Landscape player opened by getEmbeddedIntent. Here the fullscreen toggle closes the
         * activity instead of switching modes.
         */
        class EmbeddedPlayerActivity : OnRewindPlayerActivity() {
            override fun getContentViewId(): Int {
                return R.layout.activity_onrewind_player
            }

            override fun loadPlayer() {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, playerFragment)
                        .commit()

                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                vm.requestControllerMode(MediaControllerMode.NORMAL)
                vm.updateScreenMode(ScreenMode.FULLSCREEN)

                // Observers registered under APPLICATION.FULLSCREEN_OWNER on this view model are
                // dropped before this activity subscribes.
                vm.fullscreenButtonToggledLiveData.removeObservers(APPLICATION.FULLSCREEN_OWNER)
                vm.fullscreenButtonToggledLiveData.observe(this, Observer {
                    it ?: return@Observer

                    vm.consumeFullscreenEvent()
                    finish()
                })
                (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.postDelayed({
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                }, 1000)
            }
        }

        /**
         * Default target of getIntent. It runs the controller in ENRICHED mode and finishes when
         * the view model asks to leave that mode.
         */
        class EnrichedPlayerActivity : OnRewindPlayerActivity() {
            override fun getContentViewId(): Int {
                return R.layout.activity_onrewind_player
            }

            override fun loadPlayer() {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, playerFragment)
                    .commit()

                vm.requestControllerMode(MediaControllerMode.ENRICHED)
                vm.updateScreenMode(ScreenMode.FULLSCREEN)

                vm.exitEnrichedModeRequestedLiveData.observe(this, Observer {
                    it ?: return@Observer

                    vm.consumeExitEnrichedModeScreenEvent()
                    finish()
                })

                (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.postDelayed({
                    // This is the only orientation request in this variant. It is applied 1000 ms
                    // after loadPlayer, and only if the content root has a first child.
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                }, 1000)
            }
        }
    }

    abstract fun getContentViewId(): Int
    abstract fun loadPlayer()

    /**
     * Immersive flags are applied even before super.onCreate. loadPlayer must run last because it
     * reads vm and playerFragment, which are assigned just above it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        updateSystemUiFlags()
        super.onCreate(savedInstanceState)

        setContentView(getContentViewId())

        // Fragment, view model and player are set up on every creation; after recreation the
        // restored fragment is reused.
        val eventId = intent.getStringExtra(EXTRA_EVENT_ID)
        val isUUID = intent.getBooleanExtra(EXTRA_EVENT_TYPE, false)
        // A missing event id becomes an empty string. A fragment found in fragmentContainer is
        // reused only if it is an OnRewindPlayerFragment; otherwise a new one is built.
        playerFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? OnRewindPlayerFragment
                ?: PlayerFragment.getFragment(eventId ?: "", isUUID)

        // The view model is scoped to this activity, so the same instance is returned after a
        // configuration change recreates the activity.
        vm = ViewModelProvider(this).get(OnRewindPlayerViewModel::class.java)

        loadPlayer()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updateSystemUiFlags()
    }

    private fun updateSystemUiFlags() {
        // The LAYOUT flags let content draw behind the system bars, and the HIDE_NAVIGATION and
        // FULLSCREEN flags hide them. IMMERSIVE_STICKY makes a swipe reveal the bars only for a
        // short time.
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = flags
    }
}
