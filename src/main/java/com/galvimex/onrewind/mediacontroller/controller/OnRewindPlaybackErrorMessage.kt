/*
 * Carries an optional error message and a recoverable flag, which defaults to false.
 */
package com.galvimex.onrewind.mediacontroller.controller

class OnRewindPlaybackErrorMessage(val message: String? = null, val isRecoverable: Boolean = false) {
    companion object {
        val EMPTY = OnRewindPlaybackErrorMessage()
    }
}
