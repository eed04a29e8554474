package com.galvimex.onrewind.mediacontroller.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.galvimex.dioptra.simplecontroller.rx.clicks
import com.galvimex.onrewind.R
import io.reactivex.Observable

class PlayPauseControlsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Children come from the inflated layout, so every lookup below depends on those ids
        // existing in it.
        View.inflate(context, R.layout.onrewind_view_play_pause_controls, this)

        context.obtainStyledAttributes(
                attrs, R.styleable.OnRewindPlayPauseControlsView
        ).apply {
            // One alpha applies to all four buttons; defaults to fully opaque when the attribute
            // is absent.
            val alpha = getFloat(R.styleable.OnRewindPlayPauseControlsView_onrewind_controlsAlpha, 1f)
            findViewById<ImageView>(R.id.rewind).apply {
                setAlpha(alpha)
            }
            findViewById<ImageView>(R.id.rewindForward).apply {
                setAlpha(alpha)
            }
            findViewById<ImageView>(R.id.playPause).apply {
                setAlpha(alpha)
            }
            findViewById<ImageView>(R.id.live).apply {
                setAlpha(alpha)
            }
            // Typed arrays must be recycled after reading.
            recycle()
        }
    }

    /**
     * Live and forward-rewind are mutually exclusive: exactly one is visible. The initializer does
     * not run the setter, so visibility stays as inflated until first assignment.
     */
    var isLiveMode = true
        set(value) {
            field = value
            findViewById<ImageView>(R.id.live).visibility = if (isLiveMode) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.rewindForward).visibility = if (!isLiveMode) View.VISIBLE else View.GONE
        }

    /**
     * Paused shows the play icon and playing shows pause, so the icon names the next action.
     */
    var isPaused = true
        set(value) {
            field = value
            findViewById<ImageView>(R.id.playPause).setImageResource(
                if (isPaused) {
                    R.drawable.onrewind_ic_play
                } else {
                    R.drawable.onrewind_ic_pause
                }
            )
        }

    /**
     * Each call creates a new click stream from the view.
     */
    fun liveClicks(): Observable<Unit> = findViewById<ImageView>(R.id.live)
            .clicks()

    fun playPauseClicks(): Observable<Unit> = findViewById<ImageView>(R.id.playPause)
            .clicks()

    fun rewindBackClicks(): Observable<Unit> = findViewById<ImageView>(R.id.rewind)
            .clicks()

    fun rewindForwardClicks(): Observable<Unit> = findViewById<ImageView>(R.id.rewindForward)
            .clicks()
}
