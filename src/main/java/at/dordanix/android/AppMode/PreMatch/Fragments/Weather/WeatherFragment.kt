/*
 * Shows the expected weather for a match from a team name and kick-off time stored in the fragment
 * arguments. newInstance fills those arguments and turns the scheduled string into epoch seconds.
 * onCreateView reads them, asks WeatherViewModel for data, and renders temperature, description,
 * label and icon when the LiveData delivers. Tapping the view repeats the request, and because the
 * view model hands back the same LiveData every time, the existing observer receives the refreshed
 * result.
 */
package at.dordanix.android.AppMode.PreMatch.Fragments.Weather

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import at.dordanix.android.APPLICATION
import at.dordanix.android.Data.Converters.DateConverter
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.R

import com.bumptech.glide.Glide

import java.util.Date

import kotlinx.android.synthetic.main.fragment_weather.view.*

import timber.log.Timber

private const val TEAMNAME = "teamname"
private const val STARTTIME = "starttime"

class WeatherFragment : Fragment() {
    private var teamName: String = ""
    /**
     * Epoch seconds at construction, kept when the fragment has no arguments.
     */
    private var startTime: Long = Date().time / 1000
    private lateinit var vm: WeatherViewModel
    private lateinit var v: View
    private var colRed = 0
    private var colBlue = 0

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        v = inflater.inflate(R.layout.fragment_weather, container, false)
        vm = ViewModelProvider(this, SimpleViewModelFactory()).get(WeatherViewModel::class.java)


        arguments?.let {
            // A missing team name becomes the empty string.
            teamName = it.getString(TEAMNAME) ?: ""

            // epoch seconds, as newInstance stores them; now without a kick-off
            startTime = it.getLong(STARTTIME, Date().time / 1000)
        }

        // getColor with a theme argument exists from API 23, so older devices use the
        // single-argument form.
        colRed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context!!.resources.getColor(R.color.colorAccent, null)
        } else {
            context!!.resources.getColor(R.color.colorAccent)
        }

        colBlue = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context!!.resources.getColor(R.color.colorPrimaryDark, null)
        } else {
            context!!.resources.getColor(R.color.colorPrimaryDark)
        }

        v.setOnClickListener {
            vm.getWeather(teamName, startTime)
        }

        // The first request starts here, because observeVm calls getWeather, and the observer is
        // tied to viewLifecycleOwner.
        observeVm()
        return v

    }

    private fun observeVm() {
        vm.getWeather(teamName, startTime).observe(this.viewLifecycleOwner, Observer { data ->
            data?.let {
                it.openWeatherData.let {
                    val tempFloat = it.main.temp
                    // Rounds to the nearest whole degree, so 21.6 is shown as 22°.
                    val tempInt = Math.round(tempFloat)
                    v.weather_temp_text.text = "$tempInt°"

                    val weatherList = data.openWeatherData.weather
                    // Only the first weather entry's description is shown, and an empty list
                    // leaves the text blank.
                    v.weather_description.text = weatherList.firstOrNull()?.description ?: ""

                    v.weather_label.setBackgroundColor(Color.WHITE)
                    v.weather_label.setTextColor(colRed)

                    if (APPLICATION.MODE == APPLICATION.AppMode.PREMATCH_AWAY) {
                        v.weather_label.text = getString(R.string.weather_label_away)
                    } else {
                        v.weather_label.text = getString(R.string.weather_label_home)
                    }

                    // By this point WeatherViewModel has already rewritten the icon into a full
                    // image URL, so Glide loads it directly.
                    it.weather.firstOrNull()?.let { weather ->
                        Glide.with(this).load(weather.icon).into(v.weather_icon_image)
                    }
                }
            }

        })
    }

    companion object {

        @JvmStatic
        fun newInstance(location: String, scheduled: String) =
                WeatherFragment().apply {
                    arguments = Bundle().apply {
                        putString(TEAMNAME, location)
                        try {
                            // The parsed Date's milliseconds are divided by 1000 to get epoch
                            // seconds. If parsing throws, STARTTIME is left out and onCreateView
                            // falls back to the current time.
                            val dateInSeconds = DateConverter.toDate(scheduled).time / 1000
                            putLong(STARTTIME, dateInSeconds)
                        }catch (e: Exception){
                            Timber.e(e)
                        }
                    }
                }
    }
}
