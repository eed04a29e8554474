package at.dordanix.android.ResponseModels

import at.dordanix.android.APPLICATION

/**
 * Match-day state derived for the current app mode; all flags describe the next or current match.
 */
data class Gameday (
    /**
     *  This current app's mode defined by enum
     */
    val mode: APPLICATION.AppMode,

    val home: Boolean,

    val diff: Long,

    val prematch: Boolean,

    val postmatch: Boolean,

    /**
     * if next match has already started
     */
    val running: Boolean,

    val international: Boolean,

    val test: Boolean,

    /**
     * is true if the kickoff has already happened
     */
    val kickoffHappened: Boolean

)
