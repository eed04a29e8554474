/*
 * Loads startup data as soon as the ViewModel is created: a splash image address, the info JSON
 * and a match to show. Each request runs on the io scheduler and delivers on the main thread.
 * Results go either to this ViewModel's LiveData or to LiveData and fields on APPLICATION, which
 * are shared beyond this ViewModel. The match chosen is the live one, else the last one while
 * still on its match day, else the next. Team logo paths are rewritten into full addresses before
 * anything is published. The splash and match subscriptions are disposed in onCleared, but the
 * info request is not.
 */
package at.dordanix.android.AppMode.Default.Splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.APPLICATION
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.Helpers.isStillDayOfGame
import at.dordanix.android.ResponseModels.EmbeddedMatchItem
import at.dordanix.android.ResponseModels.StateResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class SplashViewModel : ViewModel() {

    /**
     * Holds only the splash and match subscriptions so onCleared can cancel them.
     */
    private val disposables = CompositeDisposable()

    /**
     * Null means no splash image: the list was null or empty, or the request failed.
     */
    private val splashModel = MutableLiveData<String?>()
    /**
     * Moves from loading to either success, whose match may be null, or error.
     */
    private val matchModel = MutableLiveData<StateResponse<EmbeddedMatchItem>>()

    /**
     * The requests start once per ViewModel instance, not per observer.
     */
    init {
        fetchSplash()
        fetchInfoJson()
        fetchMatch()
    }

    /**
     * Read-only views, so only this ViewModel can push values.
     */
    val splash: LiveData<String?>
        get() = splashModel

    val match: LiveData<StateResponse<EmbeddedMatchItem>>
        get() = matchModel

    private fun fetchSplash() {
        // Only the first item's image is used, and CMS_SPLASH_URL is written only when that item
        // exists, because the also applies just to the non-null branch.
        disposables.add(RetroClient.getInstance().splashy
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
                .subscribe(
                        { response ->
                            splashModel.postValue(
                                    if (response.data.isNullOrEmpty()) null else response.data.first().imageUrl
                                            .also { imageUrl ->
                                                APPLICATION.CMS_SPLASH_URL = imageUrl
                                            }
                            )
                        },
                        {
                            // A failure is handled like an empty list, so observers still receive
                            // a value.
                            splashModel.postValue(null)
                        }
                ))
    }

    private fun fetchInfoJson() {
        // Not kept in disposables: the splash is gone before MainActivity's screens, which wait
        // for it, so the request must outlive this ViewModel. A failure leaves INFOJSON unset.
        RetroClient.getInstance().infoJson
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
                .subscribe(
                        { response ->
                            APPLICATION.INFOJSON.postValue(response)
                        },
                        {
                            // Logged as a warning only; nothing is posted on failure.
                            Timber.w(it)
                        }
                )
    }

    private fun fetchMatch() {
        // The selected match object is mutated in place before it is posted.
        disposables.add(RetroClient.getInstance().lastNextLive
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
                .doOnSubscribe {
                    matchModel.postValue(
                            StateResponse.loading()
                    )
                }
                .subscribe(
                        { response ->
                            // live match first, otherwise today's last match or the next one
                            (response.live
                                    ?: if (isStillDayOfGame(response.last)) response.last else response.next)
                                            .also { match ->
                                                //prefix logo-paths
                                                match?.home?.links?.logo?.href = prefixUrl(match?.home?.links?.logo?.href
                                                        ?: "")
                                                // Example: an href of "logos/{size}/a.png" becomes
                                                // the site prefix followed by "logos/120px/a.png".
                                                // The safe-call chain skips the assignment when the
                                                // team, links or logo is null.
                                                match?.away?.links?.logo?.href = prefixUrl(match?.away?.links?.logo?.href
                                                        ?: "")
                                            }.also {
                                                matchModel.postValue(
                                                        StateResponse.success(it)
                                                )
                                                // Every read is a safe call, so these values carry
                                                // null team names when no match was selected.
                                                APPLICATION.TEAMNAME.postValue(it?.home?.canonical)
                                                APPLICATION.TEAMNAMES_OBS.postValue(Pair(it?.home?.canonical, it?.away?.canonical))
                                                // Assigned directly, unlike the LiveData above, so
                                                // it is readable at once rather than after the
                                                // main-thread post.
                                                APPLICATION.TEAMNAMES = Pair(it?.home?.canonical, it?.away?.canonical)
                                                // the match's place and kick-off, for the pre-match map and weather
                                                APPLICATION.MATCHLOCATION.postValue(it?.location)
                                                APPLICATION.SCHEDULED_START.postValue(it?.scheduled)
                                                // The last match is always posted to MATCHINFO, even
                                                // when the live or next match was selected above,
                                                // and its logos are prefixed here unless it was
                                                // the match already prefixed above.
                                                if (it !== response.last) postLast(response.last)
                                                else APPLICATION.MATCHINFO.postValue(it)
                                            }
                        },
                        {
                            matchModel.postValue(
                                    StateResponse.error(it)
                            )
                        }
                ))
    }

    /**
     * Prefixes the last match's logos in place and publishes it to MATCHINFO. It must not receive
     * an object already prefixed, or the prefix would be added twice.
     */
    private fun postLast(last: EmbeddedMatchItem?) {
        //prefix logo-paths
        last?.home?.links?.logo?.href = prefixUrl(last?.home?.links?.logo?.href ?: "")
        last?.away?.links?.logo?.href = prefixUrl(last?.away?.links?.logo?.href ?: "")
        APPLICATION.MATCHINFO.postValue(last)
    }

    private fun prefixUrl(oldUrl : String) : String{
        // The "{size}" placeholder is always filled with 120px and the prefix prepended, whatever
        // the path already contains.
        return "http://www.football-club.example/" + oldUrl.replace("{size}", "120px")
    }

    override fun onCleared() {
        // clear() disposes the tracked subscriptions but leaves the container reusable, while the
        // info request keeps running.
        disposables.clear()
        super.onCleared()
    }


}
