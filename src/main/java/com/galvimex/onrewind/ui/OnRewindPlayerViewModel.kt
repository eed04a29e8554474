/*
 * Carries player UI state and one-shot events between the player and its observers through
 * LiveData. The controller mode starts as ENRICHED. The fullscreen and exit-enriched events are
 * raised by internal methods that post Unit, and are reset by the consume methods that post null,
 * so observers must treat null as "no event". Every write uses postValue, so it may be called from
 * any thread, and the value reaches observers later on the main thread.
 */
package com.galvimex.onrewind.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galvimex.dioptra.core.ScreenMode
import com.galvimex.onrewind.mediacontroller.MediaControllerMode

class OnRewindPlayerViewModel : ViewModel() {

    private val _controllerModeLiveData = MutableLiveData<MediaControllerMode>(MediaControllerMode.ENRICHED)

    private val _fullscreenButtonToggledLiveData = MutableLiveData<Unit>()

    private val _exitEnrichedModeRequestedLiveData = MutableLiveData<Unit>()

    val controllerModeLiveData: LiveData<MediaControllerMode>
        get() = _controllerModeLiveData

    val fullscreenButtonToggledLiveData: LiveData<Unit>
        get() = _fullscreenButtonToggledLiveData

    val exitEnrichedModeRequestedLiveData: LiveData<Unit>
        get() = _exitEnrichedModeRequestedLiveData

    /**
     * Unlike the other streams, this one is exposed to the module as mutable rather than through a
     * read-only LiveData.
     */
    internal val screenModeLiveData = MutableLiveData<ScreenMode>()

    fun requestControllerMode(mode: MediaControllerMode) {
        _controllerModeLiveData.postValue(mode)
    }

    fun consumeFullscreenEvent() {
        _fullscreenButtonToggledLiveData.postValue(null)
    }

    fun consumeExitEnrichedModeScreenEvent() {
        _exitEnrichedModeRequestedLiveData.postValue(null)
    }

    fun updateScreenMode(mode: ScreenMode) {
        screenModeLiveData.postValue(mode)
    }

    internal fun toggleFullscreen() {
        _fullscreenButtonToggledLiveData.postValue(Unit)
    }

    internal fun requestExitEnrichedMode() {
        _exitEnrichedModeRequestedLiveData.postValue(Unit)
    }
}
