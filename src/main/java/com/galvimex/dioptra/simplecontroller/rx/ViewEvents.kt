/*
 * Adapts a View's clicks and a SeekBar's change callbacks into RxJava Observables. Each observable
 * installs its listener on subscription and removes it on disposal. The seek events form a sealed
 * hierarchy, so a subscriber can switch exhaustively over start, progress and stop.
 */
package com.galvimex.dioptra.simplecontroller.rx

import android.view.View
import android.widget.SeekBar
import io.reactivex.Observable

/**
 * Each subscription takes over the view's single click listener and clears it when disposed.
 */
fun View.clicks(): Observable<Unit> = Observable.create { emitter ->
    setOnClickListener { emitter.onNext(Unit) }
    // Clearing is unconditional: disposal removes whatever listener is set at that moment, even
    // one installed by a later subscription.
    emitter.setCancellable { setOnClickListener(null) }
}

sealed class SeekBarChangeEvent

class SeekBarStartChangeEvent : SeekBarChangeEvent()

/**
 * fromUser tells user drags apart from progress set in code; the progress value itself is not
 * carried.
 */
class SeekBarProgressChangeEvent(val fromUser: Boolean) : SeekBarChangeEvent()

class SeekBarStopChangeEvent : SeekBarChangeEvent()

/**
 * Like [clicks], a subscription takes over the seek bar's single change listener.
 */
fun SeekBar.changeEvents(): Observable<SeekBarChangeEvent> = Observable.create { emitter ->
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar) = emitter.onNext(SeekBarStartChangeEvent())

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) =
            emitter.onNext(SeekBarProgressChangeEvent(fromUser))

        override fun onStopTrackingTouch(seekBar: SeekBar) = emitter.onNext(SeekBarStopChangeEvent())
    })
    /**
     * As with clicks, disposal clears whatever seek bar listener is currently set.
     */
    emitter.setCancellable { setOnSeekBarChangeListener(null) }
}
