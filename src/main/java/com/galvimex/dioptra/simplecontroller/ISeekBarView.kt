package com.galvimex.dioptra.simplecontroller

import com.galvimex.dioptra.simplecontroller.rx.SeekBarChangeEvent

import io.reactivex.Observable

/**
 * Abstracts the seek bar so SeekBarPresenter can be driven without an Android widget.
 */
interface ISeekBarView {

    /* *
     * The current progress of the seek bar
     */
    var progress: Int
    /* *
     * The current secondary progress of the seek bar
     */
    var secondaryProgress: Int
    /* *
     * The max value of the seek bar
     */
    var max: Int
    /* *
     * Observable to listen seek events from the seek bar
     */
    fun changeEvents(): Observable<SeekBarChangeEvent>
}
