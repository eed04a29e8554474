package com.galvimex.dioptra.wrapper

/**
 * One instance is shared by seek and goLive, so completions cannot be told apart.
 */
interface OnSeekCompletedListener {
    /**
     * Called when seek was completed
     */
    fun onCompleted()
}
