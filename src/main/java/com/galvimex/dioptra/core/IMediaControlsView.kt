/*
 * Lets a controls view expose its seek presenter, with the presenter type fixed by SEEK.
 */
package com.galvimex.dioptra.core

interface IMediaControlsView<SEEK: ISeekPresenter> {

    val seekPresenter: SEEK
}
