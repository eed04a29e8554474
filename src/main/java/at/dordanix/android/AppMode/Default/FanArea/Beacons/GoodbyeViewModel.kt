/*
 * Loads the match schedule once, when the view model is created, and publishes the first matching
 * upcoming home game as a quadruple. It holds the formatted kick-off, the away team name, a flag
 * that is true unless confirm is "time" or "datetime", and the behind-closed-doors flag. The
 * request runs on the IO scheduler, and filtering and mapping happen before the result moves to
 * the main thread. A failure and an empty result both publish null, so observers cannot tell them
 * apart. onCleared drops the subscription.
 */
package at.dordanix.android.AppMode.Default.FanArea.Beacons

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import at.dordanix.android.Data.Converters.DateConverter
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.Helpers.Quadruple
import at.dordanix.android.ResponseModels.EmbeddedMatchItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale

class GoodbyeViewModel : ViewModel() {

    private val disposable = CompositeDisposable()
    private val homeGameModel: MutableLiveData<Quadruple<String, String, Boolean, Boolean>> = MutableLiveData()
    val nextHomeGame: LiveData<Quadruple<String, String, Boolean, Boolean>>
        get() = homeGameModel

    init {
        fetch()
    }

    private fun fetch() {
        val service = RetroClient.getInstance()
        disposable.add(
            service.getSchedule()
                .subscribeOn(Schedulers.io())
                .concatMap { Observable.just(filterFutureHome(it.collection.items)) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ schedule ->
                    homeGameModel.postValue(schedule?.firstOrNull())
                }, {
                    homeGameModel.postValue(null)
                })
        )
    }

    /**
     * Returns null when items is null, and the caller's safe call then posts null. Each formatted
     * kick-off looks like "05.08. - 18:30".
     */
    private fun filterFutureHome(items: List<EmbeddedMatchItem>?) : List<Quadruple<String, String, Boolean, Boolean>>? {
        val dateFormat = SimpleDateFormat("dd.MM. - HH:mm", Locale.getDefault())
        return items?.filter {
            it.home.canonical == "FC Red Bull Salzburg" && it.state == "scheduled" && it.competition != "Testspiel" && it.location.name ==  "Red Bull Arena Salzburg"
        }?.map {
            Quadruple(dateFormat.format(DateConverter.toDate(it.scheduled)),
                it.away.canonical,
                it.confirm != "time" && it.confirm != "datetime",
                it.behindClosedDoors ?: false)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the subscription stops a late response from posting to the LiveData after the
        // view model is gone.
        disposable.clear()
    }
}
