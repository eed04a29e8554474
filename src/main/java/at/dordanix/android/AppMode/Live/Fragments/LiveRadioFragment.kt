/*
 * Shows the live radio status and lets the user start or stop playback. onCreateView builds the
 * service intent and view model, then observes the radio data. Each response sets the logo and
 * channel name and chooses between the off-air, on-air and playing states. Play and pause start or
 * stop the audio service and swap the button between the two actions. While on air, an observer
 * registered with AudioPlayerManager under this class name keeps the button in step with playback,
 * and onDestroy removes it under the same key.
 */
package at.dordanix.android.AppMode.Live.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.audioplayer.AudioPlayerManager
import at.dordanix.android.Helpers.audioplayer.AudioPlayerService
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.LiveRadioResponse

import com.bumptech.glide.Glide

import java.util.Timer
import java.util.TimerTask

class LiveRadioFragment : Fragment() {

    private var vm: LiveRadioViewModel? = null
    private var radioData: LiveData<LiveRadioResponse>? = null
    private lateinit var radioView: View
    /**
     * Set by showOnAir and showPlaying; until one of them has run it is null, so the ?. calls in
     * play and pause do nothing.
     */
    private var playButtonView: ImageButton? = null
    /**
     * Built once with the application context; the same intent is passed to both startService and
     * stopService.
     */
    private lateinit var audioSvcIntent: Intent

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept in radioView because every later lookup goes through findViewById on it.
        radioView = inflater.inflate(R.layout.fragment_match_detail_liveradio, container, false)

        //Intent für den Audio Player Service
        audioSvcIntent = Intent(context!!.applicationContext, AudioPlayerService::class.java)

        //Instanzieren des ViewModels
        vm = ViewModelProvider(this, SimpleViewModelFactory()).get(LiveRadioViewModel::class.java)

        //Datenobservieren
        observeLiveRadioData()

        return radioView
    }

    private fun observeLiveRadioData() {
        // get() starts a fetch and returns the view model's single LiveData, so this lambda runs
        // again for every later posted response.
        vm!!.get().observe(viewLifecycleOwner, Observer<LiveRadioResponse> {
            val meinData = it

            //Gibt es eine Sendung, ja -> play/pause
            val broadcast = meinData.broadcasts.firstOrNull() ?: meinData.current_broadcast
            val onAir = meinData.is_live && broadcast != null

            //Set radio image logo
            Glide.with(context!!)
                    .load(meinData.profile_image_url)
                    .into(radioView.findViewById<ImageView>(R.id.radio_logo_button))
                    .onLoadFailed(resources.getDrawable(R.drawable.logo, null))

            //Set Channel Name
            radioView.findViewById<TextView>(R.id.radio_channel).text = meinData.username!!.toUpperCase()

            // If playback is not running, the service is stopped so that it agrees with the play
            // icon shown.
            if (onAir) {
                //Is Playing?
                val isPlaying = AudioPlayerManager.instance.playbackIsRunning

                //AudioPlayer
                if (isPlaying) {
                    //Set Playbutton als Pause
                    showPlaying(broadcast?.title ?: "")
                } else {
                    //Stop Player
                    context?.stopService(audioSvcIntent)

                    //UI updaten
                    showOnAir(broadcast?.title ?: "")
                }

                //Observer hinzufügen
                AudioPlayerManager.instance.addObserver(LiveRadioFragment::class.java.name) { old, new ->
                    //Gab es überhaupt eine Änderung?
                    if(old?.playbackIsRunning != new.playbackIsRunning) {
                        // Reached only when the running flag changed; a null old state counts as a
                        // change, because null never equals the new Boolean.
                        if (new.playbackIsRunning) {
                            //Set Playbutton als Pause
                            showPlaying(broadcast?.title ?: "")
                        } else {
                            //UI updaten
                            showOnAir(broadcast?.title ?: "")
                        }
                    }
                }
            } else {
                // Not live or no broadcast found: the button is disabled and a re-check is
                // scheduled.
                showOffAir()
            }
        })
    }

    /**
     * The empty click listener replaces any earlier play or pause action.
     */
    private fun showOffAir() {
        radioView.findViewById<ImageView>(R.id.radio_play_button).apply {
            setImageResource(android.R.drawable.ic_lock_power_off)
            setOnClickListener { }
        }
        //Status nach 60 Sekunden erneut abfragen
        Timer().schedule(object : TimerTask() {
            override fun run() {
                // Called only for its fetch side effect; the result reaches the existing observer
                // because get() always returns the same LiveData.
                vm?.get()
            }
        }, 60000)

        // Replaces any broadcast title left from an earlier on-air state.
        radioView.findViewById<TextView>(R.id.radio_title).text = "Off-air"
    }

    /**
     * Stores the button so that play() and pause() can swap the icon and listener without looking
     * it up again.
     */
    private fun showOnAir(title: String) {
        this.playButtonView = radioView.findViewById<ImageButton>(R.id.radio_play_button).apply {
            setImageResource(android.R.drawable.ic_media_play)
            setOnClickListener { play() }
        }

        radioView.findViewById<TextView>(R.id.radio_title).text = title
    }

    private fun showPlaying(title: String) {
        this.playButtonView = radioView.findViewById<ImageButton>(R.id.radio_play_button).apply {
            setImageResource(android.R.drawable.ic_media_pause)
            setOnClickListener { pause() }
        }

        radioView.findViewById<TextView>(R.id.radio_title).text = title
    }

    /**
     * play and pause install each other as the click listener, so each tap toggles between them.
     */
    private fun play() {
        context?.startService(audioSvcIntent)
        playButtonView?.setImageResource(android.R.drawable.ic_media_pause)
        playButtonView?.setOnClickListener { pause() }
    }

    private fun pause() {
        playButtonView?.setImageResource(android.R.drawable.ic_media_play)
        context?.stopService(audioSvcIntent)
        playButtonView?.setOnClickListener { play() }
    }

    /**
     * Uses the same key as addObserver, so this observer stops receiving playback changes.
     */
    override fun onDestroy() {
        AudioPlayerManager.instance.removeObserver(LiveRadioFragment::class.java.name)
        super.onDestroy()
    }
}
