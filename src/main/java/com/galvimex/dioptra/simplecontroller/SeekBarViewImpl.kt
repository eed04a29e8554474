/*
 * Implements ISeekBarView by forwarding progress, secondary progress and max directly to a wrapped
 * Android SeekBar.
 */
package com.galvimex.dioptra.simplecontroller

import android.widget.SeekBar

import com.galvimex.dioptra.simplecontroller.rx.SeekBarChangeEvent
import com.galvimex.dioptra.simplecontroller.rx.changeEvents

import io.reactivex.Observable

/**
 * Android implementation for [ISeekBarView]
 */
class SeekBarViewImpl(private val seekBar: SeekBar) : ISeekBarView {
    override var progress: Int
        get() = seekBar.progress
        set(value) {
            seekBar.progress = value
        }
    override var secondaryProgress: Int
        get() = seekBar.secondaryProgress
        set(value) {
            seekBar.secondaryProgress = value
        }
    override var max: Int
        get() = seekBar.max
        set(value) {
            seekBar.max = value
        }

    /**
     * Delegates to the changeEvents extension on SeekBar, whose events SeekBarPresenter filters
     * and maps into seek events.
     */
    override fun changeEvents(): Observable<SeekBarChangeEvent> = seekBar.changeEvents()
}
