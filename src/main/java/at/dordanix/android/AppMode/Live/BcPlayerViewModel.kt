/*
 * Holds one LiveData flag per stream so the UI can observe which stream is playing. The setters
 * only post true. The observers registered in init post false to the other three flags whenever
 * the live, trainer, taktik or hintertor flag turns true. All writes go through postValue, so
 * observers see each change later on the main thread rather than straight away.
 */
package at.dordanix.android.AppMode.Live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BcPlayerViewModel : ViewModel() {
    /**
     * Starts with no value. Only the setter below writes true to it, and only the other streams'
     * observers in init write false to it.
     */
    private var _liveStreamPlaying = MutableLiveData<Boolean>()
    /**
     * postValue works from any thread, but a read made right after it can still return the old
     * value until the main thread delivers the new one.
     */
    fun setLiveStreamIsPlaying() = _liveStreamPlaying.postValue(true)
    fun liveStreamIsPlaying(): LiveData<Boolean> = _liveStreamPlaying

    private var _trainerStreamPlaying = MutableLiveData<Boolean>()
    fun setTrainerStreamIsPlaying() = _trainerStreamPlaying.postValue(true)
    fun trainerStreamIsPlaying(): LiveData<Boolean> = _trainerStreamPlaying

    private var _hintertorStreamPlaying = MutableLiveData<Boolean>()
    fun setHintertorStreamIsPlaying() = _hintertorStreamPlaying.postValue(true)
    fun hintertorStreamIsPlaying(): LiveData<Boolean> = _hintertorStreamPlaying

    private var _taktikStreamPlaying = MutableLiveData<Boolean>()
    fun setTaktikStreamIsPlaying() = _taktikStreamPlaying.postValue(true)
    fun taktikStreamIsPlaying(): LiveData<Boolean> = _taktikStreamPlaying

    /**
     * No observer is registered for this flag and no other observer resets it. Starting another
     * stream leaves it unchanged, and setting it stops nothing.
     */
    private var fanTvLivestreamPlaying = MutableLiveData<Boolean>()
    fun setFanTvStreamIsPlaying() = fanTvLivestreamPlaying.postValue(true)
    fun fanTvStreamIsPlaying(): LiveData<Boolean> = fanTvLivestreamPlaying

    init {
        // observeForever takes no lifecycle owner, so these observers react whether or not any
        // screen is currently observing the flags.
        _liveStreamPlaying.observeForever { isPlaying ->
            run {
                // stop all the other streams
                if (isPlaying == true) {
                    _trainerStreamPlaying.postValue(false)
                    _hintertorStreamPlaying.postValue(false)
                    _taktikStreamPlaying.postValue(false)
                }
            }
        }

        _trainerStreamPlaying.observeForever { isPlaying ->
            run {
                // stop all the other streams
                if (isPlaying == true) {
                    _liveStreamPlaying.postValue(false)
                    _hintertorStreamPlaying.postValue(false)
                    _taktikStreamPlaying.postValue(false)
                }
            }
        }

        _taktikStreamPlaying.observeForever { isPlaying ->
            run {
                // stop all the other streams
                if (isPlaying == true) {
                    _liveStreamPlaying.postValue(false)
                    _trainerStreamPlaying.postValue(false)
                    _hintertorStreamPlaying.postValue(false)
                }
            }
        }

        _hintertorStreamPlaying.observeForever { isPlaying ->
            run {
                // stop all the other streams
                if (isPlaying == true) {
                    _liveStreamPlaying.postValue(false)
                    _trainerStreamPlaying.postValue(false)
                    _taktikStreamPlaying.postValue(false)
                }
            }
        }
    }
}
