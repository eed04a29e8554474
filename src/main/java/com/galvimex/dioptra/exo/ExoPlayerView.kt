/*
 * Shows ExoPlayer video in a FrameLayout: an AspectRatioFrameLayout holds an optional SurfaceView
 * or TextureView chosen from XML attributes. Assigning player moves that surface and a size
 * listener from the old player to the new one. When the player reports a video size, the listener
 * sets the frame's aspect ratio and, for a TextureView, applies any rotation the decoder left
 * unapplied, reapplying it on each layout. The view lazily owns an ExoPlayerPresenter, which
 * assigns its players here.
 */
package com.galvimex.dioptra.exo

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.video.VideoListener
import com.galvimex.dioptra.core.IVideoPlaybackPresenter

/**
 * JvmOverloads generates the constructors that layout inflation and code creation need.
 */
open class ExoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), IVideoPlaybackPresenter<Uri, ExoPlayerPresenter> {

    /**
     * Created on first access and bound to this view, which then receives each player the
     * presenter builds.
     */
    override val presenter: ExoPlayerPresenter by lazy { ExoPlayerPresenter(this) }

    private val componentListener: ComponentListener = ComponentListener()

    private lateinit var contentFrame: AspectRatioFrameLayout

    /**
     * Null when surface_type is none, and then no player gets a surface.
     */
    var videoSurfaceView: View? = null
        private set

    /**
     * Must run on the main thread with a player that uses the main application looper. Assigning
     * the current player again does nothing, and only an ExoPlayer's video component gets the
     * surface and listener; any other Player is stored without them.
     */
    var player: Player? = null
        set(player) {
            Assertions.checkState(Looper.myLooper() == Looper.getMainLooper())
            Assertions.checkArgument(player == null || player.applicationLooper == Looper.getMainLooper())
            if (field == player) {
                return
            }
            // A local copy allows smart casts to TextureView or SurfaceView.
            val videoSurfaceView = videoSurfaceView
            if (field != null) {
                val oldVideoComponent = (field as? ExoPlayer)?.videoComponent
                if (oldVideoComponent != null) {
                    oldVideoComponent.removeVideoListener(componentListener)
                    if (videoSurfaceView is TextureView) {
                        oldVideoComponent.clearVideoTextureView(videoSurfaceView)
                    } else if (videoSurfaceView is SurfaceView) {
                        oldVideoComponent.clearVideoSurfaceView(videoSurfaceView)
                    }
                }
            }
            field = player
            if (player != null) {
                val newVideoComponent = (player as? ExoPlayer)?.videoComponent
                if (newVideoComponent != null) {
                    if (videoSurfaceView is TextureView) {
                        newVideoComponent.setVideoTextureView(videoSurfaceView as TextureView)
                    } else if (videoSurfaceView is SurfaceView) {
                        newVideoComponent.setVideoSurfaceView(videoSurfaceView as SurfaceView)
                    }
                    newVideoComponent.addVideoListener(componentListener)
                }
            }
        }

    /**
     * The last unapplied rotation; a nonzero value means the layout listener is registered on the
     * TextureView.
     */
    private var textureViewRotation: Int = 0

    var resizeMode: Int
        get() = contentFrame.resizeMode
        set(value) {
            contentFrame.resizeMode = value
        }

    init {
        // Without attributes, the view uses a SurfaceView and resize mode 0; the typed array is
        // recycled even if reading fails.
        var surfaceType = SURFACE_TYPE_SURFACE_VIEW
        var resizeMode = 0
        if (attrs != null) {
            val a = context
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.ExoPlayerView, 0, 0)
            try {
                surfaceType = a.getInt(R.styleable.ExoPlayerView_surface_type, SURFACE_TYPE_SURFACE_VIEW)
                resizeMode = a.getInt(R.styleable.ExoPlayerView_resize_mode, 0)
            } finally {
                a.recycle()
            }
        }
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER
        contentFrame = AspectRatioFrameLayout(context)
        addView(contentFrame, params)
        setResizeModeRaw(contentFrame, resizeMode)
        if (surfaceType != SURFACE_TYPE_NONE) {
            val params2 = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            videoSurfaceView = if (surfaceType == SURFACE_TYPE_TEXTURE_VIEW)
                TextureView(context)
            else
                SurfaceView(context)
            videoSurfaceView!!.layoutParams = params2
            // Index 0 keeps the surface behind any other children of the frame.
            contentFrame.addView(videoSurfaceView, 0)
        } else {
            videoSurfaceView = null
        }
    }

    fun setAspectRatioListener(listener: AspectRatioFrameLayout.AspectRatioListener) {
        contentFrame.setAspectRatioListener(listener)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        val videoSurfaceView = videoSurfaceView
        // Only a SurfaceView child gets the same visibility; a TextureView simply follows its
        // parent.
        if (videoSurfaceView is SurfaceView) {
            videoSurfaceView?.visibility = visibility
        }
    }

    companion object {

        private const val SURFACE_TYPE_NONE = 0

        private const val SURFACE_TYPE_SURFACE_VIEW = 1

        private const val SURFACE_TYPE_TEXTURE_VIEW = 2

        fun switchTargetView(
            player: Player,
            oldPlayerView: ExoPlayerView?,
            newPlayerView: ExoPlayerView?
        ) {
            // Passing the same view twice does nothing; otherwise the new view is attached before
            // the old one is cleared.
            if (oldPlayerView === newPlayerView) {
                return
            }
            // Attach the new view before detaching the old one.
            newPlayerView?.player = player
            oldPlayerView?.player = null

        }

        private fun setResizeModeRaw(aspectRatioFrame: AspectRatioFrameLayout, resizeMode: Int) {
            aspectRatioFrame.resizeMode = resizeMode
        }

        /**
         * A zero-sized view or zero rotation gets the identity transform. Otherwise the texture is
         * rotated about its centre and scaled back to the view's size: a 1920×1080 view rotated 90
         * maps to 1080×1920, so x is scaled by 1920/1080 and y by 1080/1920.
         */
        private fun applyTextureViewRotation(textureView: TextureView, textureViewRotation: Int) {
            val textureViewWidth = textureView.width.toFloat()
            val textureViewHeight = textureView.height.toFloat()
            if (textureViewWidth == 0f || textureViewHeight == 0f || textureViewRotation == 0) {
                textureView.setTransform(null)
            } else {
                val transformMatrix = Matrix()
                val pivotX = textureViewWidth / 2
                val pivotY = textureViewHeight / 2
                transformMatrix.postRotate(textureViewRotation.toFloat(), pivotX, pivotY)
                // After rotation, scale the rotated texture to fit the TextureView size.
                val originalTextureRect = RectF(0f, 0f, textureViewWidth, textureViewHeight)
                val rotatedTextureRect = RectF()
                transformMatrix.mapRect(rotatedTextureRect, originalTextureRect)
                transformMatrix.postScale(
                    textureViewWidth / rotatedTextureRect.width(),
                    textureViewHeight / rotatedTextureRect.height(),
                    pivotX,
                    pivotY
                )
                textureView.setTransform(transformMatrix)
            }
        }
    }

    private inner class ComponentListener : VideoListener, View.OnLayoutChangeListener {
        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
            // A zero width or height gives a ratio of 1; otherwise 1280×720 with a pixel ratio of
            // 1 gives 1.778.
            var videoAspectRatio = if (height == 0 || width == 0)
                1f
            else
                width * pixelWidthHeightRatio / height

            if (videoSurfaceView is TextureView) {
                // Try to apply rotation transformation when our surface is a TextureView.
                if (unappliedRotationDegrees == 90 || unappliedRotationDegrees == 270) {
                    // We will apply a rotation 90/270 degree to the output texture of the TextureView.
                    // In this case, the output video's width and height will be swapped.
                    videoAspectRatio = 1 / videoAspectRatio
                }
                // The listener is removed before it may be re-added, so it is never registered
                // twice.
                if (textureViewRotation != 0) {
                    videoSurfaceView?.removeOnLayoutChangeListener(this)
                }
                textureViewRotation = unappliedRotationDegrees
                if (textureViewRotation != 0) {
                    // Reapply the rotation whenever the view is laid out again.
                    videoSurfaceView?.addOnLayoutChangeListener(this)
                }
                applyTextureViewRotation(
                    videoSurfaceView as TextureView,
                    textureViewRotation
                )
            }

            // A 90 or 270 rotation has already inverted the ratio here, so 1.778 becomes 0.5625.
            contentFrame.setAspectRatio(videoAspectRatio)
        }

        override fun onLayoutChange(
            view: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // The listener is only registered on the TextureView, so this cast holds.
            applyTextureViewRotation(
                view as TextureView,
                textureViewRotation
            )
        }
    }
}
