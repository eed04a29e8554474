package at.dordanix.android.AppMode.Default.Home

import at.dordanix.android.OnRewind.FixedStreamFragment
import at.dordanix.android.OnRewind.OnRewindEvent

/**
 * Fixed stream fragment that plays the home stream.
 */
class HomeFixedStreamFragment : FixedStreamFragment() {

    /**
     * Plays the stream identified by the home stream event's UUID.
     */
    override val streamUUID = OnRewindEvent.HOME_STREAM.uuid
}
