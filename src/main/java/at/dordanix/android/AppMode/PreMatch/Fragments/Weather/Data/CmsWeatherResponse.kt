/*
 * Describes, through Gson field mapping, a weather payload: a list of entries, each pairing a uuid
 * and name with a block of current conditions (coordinates, sunrise and sunset, condition list,
 * temperatures, wind, rain and cloud cover). The classes are nested inner classes, so each level
 * is reached only through its enclosing entry, with no behaviour beyond holding the parsed values.
 */
package at.dordanix.android.AppMode.PreMatch.Fragments.Weather.Data

import com.google.gson.annotations.SerializedName

class CmsWeatherResponse(val data: ArrayList<Data>){
    /**
     * Each entry carries its own weather block, keyed by uuid and name alongside it.
     */
    inner class Data(val openWeatherData: WeatherCoordinatesResponse, val uuid: String, val name: String) {
        inner class WeatherCoordinatesResponse(
            val coord: Coord,
            val sys: Sys,
            val weather: List<Weather>,
            val main: Main,
            val wind: Wind,
            val rain: Rain,
            val clouds: Clouds,
            val dt: Long,
            val id: Long,
            val name: String,
            val cod: Int
        ) {

            inner class Coord(val lon: Double, val lat: Double)

            inner class Sys(
                val country: String,
                val sunrise: Long,
                val sunset: Long
            )

            inner class Weather(
                val id: Int,
                val main: String,
                val description: String,
                var icon: String
            )

            /**
             * The annotations map the snake_case JSON keys temp_min and temp_max onto camelCase
             * properties.
             */
            inner class Main(
                val temp: Double,
                val humidity: Double,
                val pressure: Double,
                @SerializedName("temp_min") val tempMin: Double,
                @SerializedName("temp_max") val tempMax: Double
            )

            inner class Wind(
                val speed: Double,
                val deg: Double
            )

            inner class Rain(
                @SerializedName("3h") val threeHours: Double
            )

            inner class Clouds(
                val all: Int
            )
        }
    }
}
