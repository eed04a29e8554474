/*
 * Callback through which a player reports each new PlayerState.
 */
package com.galvimex.dioptra.wrapper

import com.galvimex.dioptra.core.PlayerState

interface OnPlayerStateListener {
    fun onNewState(state: PlayerState)
}
