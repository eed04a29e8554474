/*
 * Lists the stages of ad playback, which PlayerState.AD carries.
 */
package com.galvimex.dioptra.core

enum class AdState {
    IDLE,
    PREPARING,
    BUFFERING,
    READY,
    ENDED,
    SKIPPED
}
