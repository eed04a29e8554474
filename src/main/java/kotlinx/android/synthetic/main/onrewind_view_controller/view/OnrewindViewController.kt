/*
 * Accessors for the controller's views, each a fresh findViewById on the receiver at every read,
 * so the receiver must be the inflated controller layout or an ancestor of it. Code that reads one
 * often should keep the result in a local rather than repeat the tree search.
 */
package kotlinx.android.synthetic.main.onrewind_view_controller.view

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvimex.onrewind.R
import com.galvimex.onrewind.mediacontroller.view.InnerButtonsContainer
import com.galvimex.onrewind.mediacontroller.view.PlayPauseControlsView
import com.galvimex.onrewind.mediacontroller.view.TimeWheelView

/*
 * The view accessors of layout onrewind_view_controller that the removed kotlin-android-extensions
 * plugin used to generate: each one looks the view up by id.
 */
val View.toggleControlsContainer: View get() = findViewById(R.id.toggleControlsContainer)
val View.onrewindMediaControls: ConstraintLayout get() = findViewById(R.id.onrewindMediaControls)
val View.timewheelView: TimeWheelView get() = findViewById(R.id.timewheelView)
val View.innerButtons: InnerButtonsContainer get() = findViewById(R.id.innerButtons)
val View.playPauseControls: PlayPauseControlsView get() = findViewById(R.id.playPauseControls)
val View.seekBarProgress: SeekBar get() = findViewById(R.id.seekBarProgress)
val View.currentTime: TextView get() = findViewById(R.id.currentTime)
val View.seekBarCurrentTime: TextView get() = findViewById(R.id.seekBarCurrentTime)
val View.seekBarDuration: TextView get() = findViewById(R.id.seekBarDuration)
val View.seekBarLive: View get() = findViewById(R.id.seekBarLive)
val View.multicam: View get() = findViewById(R.id.multicam)
val View.stats: View get() = findViewById(R.id.stats)
val View.chat: View get() = findViewById(R.id.chat)
val View.tutorial: View get() = findViewById(R.id.tutorial)
val View.settings: View get() = findViewById(R.id.settings)
val View.navigateUp: View get() = findViewById(R.id.navigateUp)
val View.close: View get() = findViewById(R.id.close)
val View.fullScreenButton: View get() = findViewById(R.id.fullScreenButton)
val View.fullscreenIcon: ImageView get() = findViewById(R.id.fullscreenIcon)
/**
 * Being an extension, this loses to any member property of the same name. On a SeekBar receiver,
 * for example, progress is its Int member, not this view.
 */
val View.progress: View get() = findViewById(R.id.progress)
/**
 * The error view, its message, its buttons container and retry are each searched from the
 * receiver, not from the error view.
 */
val View.playbackErrorView: View get() = findViewById(R.id.playbackErrorView)
val View.errorMessage: TextView get() = findViewById(R.id.errorMessage)
val View.errorButtonsContainer: View get() = findViewById(R.id.errorButtonsContainer)
val View.retry: View get() = findViewById(R.id.retry)
