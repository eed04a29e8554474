/*
 * Runs a signup request on the io scheduler and publishes a true or false success flag through
 * response, which observers read on the main thread.
 */
package at.dordanix.android.AppMode.Default.ChampionKick

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.dordanix.android.Data.AWS.ChampionKickInstance

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ChampionKickViewModel : ViewModel() {

    private val disposable = CompositeDisposable()
    private val signupClient : ChampionKickInstance by lazy { ChampionKickInstance.create() }

    private val model : MutableLiveData<Boolean> = MutableLiveData()
    val response : LiveData<Boolean>
        get() = model

    fun signUp(formData : SignupModel) {

        disposable.add(signupClient.signUp(formData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { p0 ->  p0.code() == 200}
            .onErrorReturn {false}
            .subscribe { pResult ->
                model.postValue(pResult)
            })
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any pending signup call so its result is not posted after the ViewModel is
        // cleared.
        disposable.clear()
    }

}
