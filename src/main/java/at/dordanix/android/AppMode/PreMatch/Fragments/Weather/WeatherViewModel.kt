/*
 * Fetches match weather through WeatherClient on the IO scheduler and publishes the first result
 * on the main thread into one shared LiveData. Each getWeather call starts a new request but
 * returns the same LiveData, so earlier observers also get later results. All subscriptions are
 * collected and disposed together when the view model is cleared.
 */
package at.dordanix.android.AppMode.PreMatch.Fragments.Weather

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.AppMode.PreMatch.Fragments.Weather.Data.CmsWeatherResponse
import at.dordanix.android.AppMode.PreMatch.Fragments.Weather.Data.WeatherClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class WeatherViewModel: ViewModel() {

        /**
         * Shared by all getWeather calls, it holds the last posted entry.
         */
        private var model = MutableLiveData<CmsWeatherResponse.Data>()
        private val disposable = CompositeDisposable()

        fun getWeather(name: String, startTime: Long): LiveData<CmsWeatherResponse.Data> {

                disposable.add(WeatherClient.getInstance().getWeather(name = name , startTime = startTime)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn { CmsWeatherResponse(ArrayList())}
                        .map{ it.data }
                        .subscribe({
                                // Only the first data entry is used, and a null or empty list
                                // posts nothing.
                                it?.firstOrNull()?.let{
                                    // The raw code is read first so it can be embedded in the
                                    // image URL. With no weather entry the assignment is skipped.
                                    val icon = it.openWeatherData.weather.firstOrNull()?.icon
                                    // The icon code is replaced by a full image URL in place.
                                    it.openWeatherData.weather.firstOrNull()?.icon = "https://weather-cms.example/media/datastore/cms/media/weather/$icon.png"
                                    model.postValue(it)
                                }
                        }, { })
                )

                return model
        }


        override fun onCleared() {
                super.onCleared()
                // Disposes every pending request, so no result is posted after the view model is
                // gone.
                disposable.clear()
        }
}
