package com.galvimex.onrewind.ui.player.exo

import android.content.Context
import android.util.AttributeSet
import com.galvimex.dioptra.exo.ExoPlayerPresenter
import com.galvimex.dioptra.exo.ExoPlayerView

class OnRewindExoPlayerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ExoPlayerView(context, attrs, defStyleAttr) {

    /**
     * The presenter is created per view and returned by getPresenter, so this view always plays
     * through the header-adding data source.
     */
    private val presenter: ExoPlayerPresenter = OnRewindExoPlayerPresenter(this)

    override fun getPresenter() = presenter
}
