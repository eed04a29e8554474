/*
 * Turns tracks and speeds into the short strings shown in settings rows.
 */
package com.galvimex.onrewind.ui.settings

import android.content.Context
import com.galvimex.dioptra.core.AudioTrack
import com.galvimex.dioptra.core.VideoTrack
import com.galvimex.onrewind.R
import java.text.DecimalFormat

object FormatterUtils {

    /**
     * Drops trailing zeros, so 2.0 prints "2" and 0.75 prints "0.75"; the decimal separator
     * follows the default locale.
     */
    private val speedFormat = DecimalFormat("0.##")

    /**
     * Order matters: an adaptive track always shows the auto label, even if it has a height.
     */
    fun formatVideoTrack(context: Context, track: VideoTrack) = when {
        track.isAdaptive -> {
            context.getString(R.string.onrewind_settings_video_quality_auto)
        }

        track.height > 0 -> {
            context.getString(R.string.onrewind_video_quality_pattern, track.height)
        }

        else -> {
            // Reached only when height is zero or negative; a bitrate of 2500000 shows as 2500.
            context.getString(R.string.onrewind_video_quality_bitrate_pattern, track.bitrate / 1000)
        }
    }

    fun formatAudioTrack(context: Context, track: AudioTrack) = track.lang ?: ""

    /**
     * Only an exact 1.0f gets the "normal" string; 1.0000001f would print as "1".
     */
    fun formatPlaybackSpeed(context: Context, speed: Float) = when (speed) {
        1.0f -> {
            context.getString(R.string.onrewind_settings_speed_normal)
        }

        else -> {
            speedFormat.format(speed)
        }
    }
}
