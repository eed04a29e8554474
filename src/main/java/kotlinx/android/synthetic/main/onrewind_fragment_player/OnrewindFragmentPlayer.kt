/*
 * Each getter looks the view up in the fragment's current view at every read. requireView throws
 * IllegalStateException when the fragment has no view, so these can only be read while its view
 * exists.
 */
package kotlinx.android.synthetic.main.onrewind_fragment_player

import android.widget.ViewAnimator
import androidx.fragment.app.Fragment
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.errorscreen.ErrorScreenView
import com.galvimex.onrewind.ui.placeholder.PlayerPlaceholderView

/*
 * The view accessors of layout onrewind_fragment_player that the removed kotlin-android-extensions
 * plugin used to generate: each one looks the view up by id.
 */
val Fragment.viewSwitcher: ViewAnimator get() = requireView().findViewById(R.id.viewSwitcher)
val Fragment.errorScreenView: ErrorScreenView get() = requireView().findViewById(R.id.errorScreenView)
val Fragment.playerPlaceholder: PlayerPlaceholderView get() = requireView().findViewById(R.id.playerPlaceholder)
