/*
 * Adds a retry action to the player wrapper contract; OnRewindWrappedVideoPlayerPresenter calls it
 * on each retry click.
 */
package com.galvimex.onrewind.ui.player

import com.galvimex.dioptra.wrapper.PlayerWrapper

interface OnRewindPlayerWrapper : PlayerWrapper {

    fun retry()
}
