/*
 * Specialises the presenter for a wrapped player with String sources. Each controller retry click
 * is forwarded to the wrapper's retry on the UI scheduler.
 */
package com.galvimex.onrewind.ui.player

import com.galvimex.dioptra.wrapper.WrapperPresenter
import com.galvimex.onrewind.mediacontroller.controller.OnRewindControllerPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class OnRewindWrappedVideoPlayerPresenter(
        controller: OnRewindControllerPresenter, playback: WrapperPresenter<OnRewindPlayerWrapper>
) : OnRewindVideoPlayerPresenter<String, WrapperPresenter<OnRewindPlayerWrapper>>(controller, playback) {

    private val disposables = CompositeDisposable()

    init {
        disposables += controller.retryClick
            .observeOn(schedulerProvider.ui())
            .subscribe { playback.playerWrapper.retry() }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops any further retry calls once the presenter is destroyed; the clear that
        // follows only empties the already-disposed container.
        disposables.dispose()
        disposables.clear()
    }

}
