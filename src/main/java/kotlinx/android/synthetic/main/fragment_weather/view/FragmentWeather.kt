/*
 * Each getter runs findViewById on the receiver at every read, searching it and its descendants.
 * The receiver must therefore be the inflated layout or contain it, and nothing is cached.
 */
package kotlinx.android.synthetic.main.fragment_weather.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import at.dordanix.android.R

/*
 * The view accessors of layout fragment_weather that the removed kotlin-android-extensions plugin used to
 * generate: each one looks the view up by id.
 */
val View.weather_temp_text: TextView get() = findViewById(R.id.weather_temp_text)
val View.weather_description: TextView get() = findViewById(R.id.weather_description)
val View.weather_label: TextView get() = findViewById(R.id.weather_label)
val View.weather_icon_image: ImageView get() = findViewById(R.id.weather_icon_image)
