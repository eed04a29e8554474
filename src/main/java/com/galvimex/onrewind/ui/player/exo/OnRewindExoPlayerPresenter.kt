/*
 * Builds the HTTP data source factory that this presenter hands to ExoPlayer, giving every request
 * a user agent and a fixed Referer header; OnRewindExoPlayerView creates this presenter in place
 * of the base one.
 */
package com.galvimex.onrewind.ui.player.exo

import android.content.Context
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.galvimex.dioptra.core.DefaultSchedulerProvider
import com.galvimex.dioptra.core.SchedulerProvider
import com.galvimex.dioptra.exo.ExoPlayerPresenter
import com.galvimex.dioptra.exo.ExoPlayerView

/**
 * Custom implementation of [com.galvimex.dioptra.exo.ExoPlayerPresenter]
 * that adds extra http headers to video requests
 */
class OnRewindExoPlayerPresenter(
        playerView: ExoPlayerView,
        schedulerProvider: SchedulerProvider = DefaultSchedulerProvider()
) : ExoPlayerPresenter(playerView, schedulerProvider) {

    /**
     * Taken from the view at construction so the factory can build the user agent later.
     */
    private val context: Context = playerView.context

    override fun createDataSourceFactory(): DataSource.Factory {
        val factory = DefaultHttpDataSourceFactory(Util.getUserAgent(context, "OnRewindExo"))
        factory.defaultRequestProperties.set("Referer", "https://sdk.example")
        return factory
    }
}
