package com.galvimex.onrewind.playback

/**
 * Exception for playback error purpose
 *
 * @param message the detail message (which is saved for later retrieval by the [getMessage] method).
 * @param cause the cause (which is saved for later retrieval by the [getCause] method).
 * @param isRecoverable to identify if the problem found can be recoverable or not. Value to `false` by default
 */
class OnRewindPlaybackException(
    message: String? = null,
    cause: Throwable? = null,
    val isRecoverable: Boolean = false
) : Exception(message, cause)
