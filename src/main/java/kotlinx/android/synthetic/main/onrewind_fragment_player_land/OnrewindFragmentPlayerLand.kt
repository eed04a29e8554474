/*
 * Each accessor resolves its view afresh from the fragment's current view, so a read before the
 * view exists or after it is destroyed throws from requireView. The declared type is applied by
 * the generic lookup, so an id that names a view of another class fails with ClassCastException at
 * the read.
 */
package kotlinx.android.synthetic.main.onrewind_fragment_player_land

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.galvimex.onrewind.R
import com.galvimex.onrewind.mediacontroller.view.PlayPauseControlsView
import com.galvimex.onrewind.ui.filter.FilterMarkersView
import com.galvimex.onrewind.ui.filter.ParentMarkersView
import com.galvimex.onrewind.ui.muticam.MulticamView
import com.galvimex.onrewind.ui.settings.SettingsView
import com.galvimex.onrewind.ui.tutorial2.LandscapeTutorialView

/*
 * The view accessors of layout onrewind_fragment_player_land that the removed kotlin-android-extensions
 * plugin used to generate: each one looks the view up by id.
 */
val Fragment.playerContainer: FrameLayout get() = requireView().findViewById(R.id.playerContainer)
val Fragment.restorePlayer: View get() = requireView().findViewById(R.id.restorePlayer)
val Fragment.minimizedPlayerPlayPauseControls: PlayPauseControlsView get() = requireView().findViewById(R.id.minimizedPlayerPlayPauseControls)
val Fragment.parentMarkersView: ParentMarkersView get() = requireView().findViewById(R.id.parentMarkersView)
val Fragment.filterView: FilterMarkersView get() = requireView().findViewById(R.id.filterView)
val Fragment.multicamView: MulticamView get() = requireView().findViewById(R.id.multicamView)
/**
 * Unlike the other accessors this one is internal, so only code in the same module can read it.
 */
internal val Fragment.settingsView: SettingsView get() = requireView().findViewById(R.id.settingsView)
val Fragment.statsView: FrameLayout get() = requireView().findViewById(R.id.statsView)
val Fragment.tutorial2: LandscapeTutorialView get() = requireView().findViewById(R.id.tutorial2)
