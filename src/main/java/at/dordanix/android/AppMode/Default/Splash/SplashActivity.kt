/*
 * Starts the app. It stores any deep link, then observes SplashViewModel for a splash image and
 * for the match state. On success, gamedayDetection decides between loadGameday and loadDefault;
 * an error goes to loadDefault, and loading just waits.
 */
package at.dordanix.android.AppMode.Default.Splash

import android.os.Bundle
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import at.dordanix.android.APPLICATION
import at.dordanix.android.BaseActivity
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.gamedayDetection
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.Status

import com.bumptech.glide.Glide

/**
 * The launcher: shows the splash image while the last/next/live match loads, then starts MainActivity
 * in the mode that match gives (the default mode on an error). A deep link it was opened with waits in
 * [APPLICATION.DEEPLINKDATA] for MainActivity.
 */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The link is stored first, so it is there whichever mode starts; a launch without data
        // stores null.
        APPLICATION.DEEPLINKDATA = intent?.data

        val vm = ViewModelProvider(this, SimpleViewModelFactory()).get(SplashViewModel::class.java)
        // A null url leaves the layout's own image in place.
        vm.splash.observe(this, Observer { url ->
            if (url != null) Glide.with(this).load(url).into(findViewById<ImageView>(R.id.splash_image))
        })
        vm.match.observe(this, Observer { state ->
            when (state.status) {
                Status.SUCCESS -> {
                    val match = state.data
                    val gameday = match?.let { gamedayDetection(it) }
                    // Gameday mode needs a match, a detection result and either prematch or
                    // running; any other match opens the default mode.
                    if (match != null && gameday != null && (gameday.prematch || gameday.running)) {
                        // A missing behindClosedDoors value counts as false.
                        loadGameday(gameday.home, gameday.running, gameday.kickoffHappened, gameday.test,
                            match.behindClosedDoors ?: false)
                    } else {
                        loadDefault()
                    }
                }
                Status.ERROR -> loadDefault()
                // Loading does nothing; the observer runs again once the result arrives.
                Status.LOADING -> {}
            }
        })
    }
}
