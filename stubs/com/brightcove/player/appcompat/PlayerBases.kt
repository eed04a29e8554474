// Stand-in for Brightcove's appcompat plugin (see stubs/com/brightcove/player/event/Event.kt): the base
// activity and fragment of a player screen; the fragment's subclass sets the video view before
// super.onCreateView.
package com.brightcove.player.appcompat

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.brightcove.player.view.BaseVideoView

open class BrightcovePlayerActivity : AppCompatActivity()

open class BrightcovePlayerFragment : Fragment() {
    protected lateinit var baseVideoView: BaseVideoView
}
