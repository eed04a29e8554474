package com.galvimex.onrewind.ui.player

import android.content.Context
import android.view.View
import com.galvimex.dioptra.core.IVideoPlaybackPresenter
import com.galvimex.dioptra.core.VideoPlayback
import com.galvimex.dioptra.core.VideoPlayerView
import com.galvimex.onrewind.mediacontroller.controller.OnRewindControllerPresenter
import com.galvimex.onrewind.mediacontroller.controller.OnRewindControllerView

/**
 *
 * @param PV - player view type
 * @param SOURCE_TYPE - player source type
 * @param PLAYBACK - playback type
 */

open class OnRewindVideoPlayerView<PV, SOURCE_TYPE : Any, PLAYBACK : VideoPlayback<SOURCE_TYPE>>(
        context: Context,
        controller: OnRewindControllerView,
        playback: PV,
        presenter: OnRewindVideoPlayerPresenter<SOURCE_TYPE, PLAYBACK>
) : VideoPlayerView<OnRewindControllerView, PV, OnRewindControllerPresenter, SOURCE_TYPE, PLAYBACK, OnRewindVideoPlayerPresenter<SOURCE_TYPE, PLAYBACK>>(
        context, controller, playback, presenter
) where PV : View, PV : IVideoPlaybackPresenter<SOURCE_TYPE, PLAYBACK>
