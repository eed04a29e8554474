/*
 * A seek presenter takes progress updates in and emits the user's seek events out.
 */
package com.galvimex.dioptra.core

import io.reactivex.Observable
import io.reactivex.Observer

interface ISeekPresenter {

    val progress: Observer<Progress>

    val seekEvents: Observable<SeekEvent>
}
