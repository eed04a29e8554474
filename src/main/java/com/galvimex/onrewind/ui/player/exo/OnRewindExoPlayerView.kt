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
     * The presenter is created per view and replaces the base one, so this view always plays
     * through the header-adding data source.
     */
    override val presenter: ExoPlayerPresenter by lazy { OnRewindExoPlayerPresenter(this) }
}
