/*
 * Bridges a seek bar view and playback in both directions, starting at construction. Changes from
 * the view are turned into seek events and pushed into seekEvents. Progress values pushed into
 * progress are scaled to the bar's max and set as its primary and secondary positions. Both
 * subjects are BehaviorSubjects, so new subscribers get the latest value.
 */
package com.galvimex.dioptra.simplecontroller

import androidx.core.math.MathUtils

import com.galvimex.dioptra.core.ISeekPresenter
import com.galvimex.dioptra.core.Progress
import com.galvimex.dioptra.core.SeekEvent
import com.galvimex.dioptra.simplecontroller.rx.SeekBarProgressChangeEvent
import com.galvimex.dioptra.simplecontroller.rx.SeekBarStartChangeEvent
import com.galvimex.dioptra.simplecontroller.rx.SeekBarStopChangeEvent

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject

/* *
 * A [ISeekPresenter] implementation to handle seeking events from a seek bar.
 *
 * @param seekBar a seek bar view to listen
 */
class SeekBarPresenter(private val seekBar: ISeekBarView) : ISeekPresenter {

    override val seekEvents = BehaviorSubject.create<SeekEvent>()

    override val progress: BehaviorSubject<Progress> = BehaviorSubject.create<Progress>()

    private val disposables = CompositeDisposable()

    /**
     * Convert playback time to seek bar progress
     *
     * @param time playback time
     * @param total playback duration
     *
     * @return seek bar progress
     */
    internal fun timeToProgress(time: Long, total: Long): Int {
        // A zero or negative duration maps to position 0 instead of dividing by it.
        if (total <= 0) return 0
        // The ratio is clamped to 0..1 before scaling, so a time of 30000 out of 60000 with max
        // 1000 gives 500, and a time past the end gives 1000.
        return (MathUtils.clamp(time.toFloat() / total, 0f, 1f) * seekBar.max).round()
    }

    private fun Float.round() = Math.round(this)

    init {
        // Progress events not flagged fromUser are dropped, so only the user's own drags become
        // seek events, while start and stop events always pass.
        seekBar.changeEvents()
                .filter { event -> event !is SeekBarProgressChangeEvent || event.fromUser }
                .map { event ->
                    val fakeProgress = seekBar.progress.toFloat() / seekBar.max
                    // The fraction comes from the bar's current position, so progress 250 with max
                    // 1000 yields 0.25; any other event type is treated as Stop.
                    when (event) {
                        is SeekBarStartChangeEvent -> SeekEvent.Start(fakeProgress)
                        is SeekBarProgressChangeEvent -> SeekEvent.Progress(fakeProgress)
                        is SeekBarStopChangeEvent -> SeekEvent.Stop(fakeProgress)
                        else -> SeekEvent.Stop(fakeProgress)
                    }
                }
                .subscribe(seekEvents)

        disposables += progress
                .subscribe { videoProgress ->
                    seekBar.progress = timeToProgress(videoProgress.progress, videoProgress.duration)
                    // The buffered amount drives the secondary progress on the same scale as
                    // playback progress.
                    seekBar.secondaryProgress = timeToProgress(videoProgress.buffer, videoProgress.duration)
                }
    }
}
