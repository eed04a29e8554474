/*
 * A FixedStreamFragment whose streamUUID is always OnRewindEvent.MATCHCENTER_STREAM's uuid.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Events

import at.dordanix.android.OnRewind.FixedStreamFragment
import at.dordanix.android.OnRewind.OnRewindEvent

class MatchcenterFixedStreamFragment : FixedStreamFragment() {
    override val streamUUID: String = OnRewindEvent.MATCHCENTER_STREAM.uuid
}
