package com.galvimex.dioptra.wrapper

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

import com.galvimex.dioptra.core.IVideoPlaybackPresenter

class WrapperView<T>(context: Context, playerWrapper: T) :
    IVideoPlaybackPresenter<String, WrapperPresenter<T>>, FrameLayout(context) where T : PlayerWrapper {

    /**
     * Built before init runs, so all listeners are already set on the wrapper by the time its view
     * is attached.
     */
    override val presenter = WrapperPresenter(playerWrapper)

    init {
        playerWrapper.getPlayerView().apply {
            /*
              We put some basic layout params to avoid displaying nothing,
              thinking about handling the case the view comes from another ViewGroup
              in which it may not have any.
             */
            if (layoutParams == null) {
                layoutParams = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            // addView throws if the view already has a parent, so it must be detached before the
            // wrapper is given here.
            addView(this)
        }
    }
}
