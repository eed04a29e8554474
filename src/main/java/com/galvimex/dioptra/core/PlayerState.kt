/*
 * Player states as a sealed hierarchy. Plain states are singletons, while READY, ERROR and AD are
 * classes so they can carry data.
 */
package com.galvimex.dioptra.core

sealed class PlayerState {
    object IDLE : PlayerState()
    object PREPARING : PlayerState()
    object ENDED : PlayerState()
    object BUFFERING : PlayerState()
    object STUCK : PlayerState()

    class READY(val playbackState: PlaybackState) : PlayerState()
    /**
     * The cause defaults to null, so an error can be reported without an exception.
     */
    class ERROR(val cause: Exception? = null) : PlayerState()
    class AD(val adState: AdState) : PlayerState()
}
