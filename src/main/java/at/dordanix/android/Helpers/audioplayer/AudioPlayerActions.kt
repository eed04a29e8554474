/*
 * Names the two commands a notification button sends to the player.
 */
package at.dordanix.android.Helpers.audioplayer

enum class AudioPlayerActions {
    PAUSE_ACTION, PLAY_ACTION
}
