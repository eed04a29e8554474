/*
 * Hosts a full-size WebView and hands it to a DmPlayerPresenter, which does all loading and
 * control. The view itself only sets up the WebView and lays it out.
 */
package com.galvimex.dioptra.dm

import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout
import com.galvimex.dioptra.core.IVideoPlaybackPresenter

/**
 * Stand-in for a Dailymotion player view (no Dailymotion player library is served): a WebView that
 * shows the Dailymotion embed page of the source's video id, live or VOD, driven by
 * [DmPlayerPresenter].
 */
class DmPlayerView(context: Context) : FrameLayout(context), IVideoPlaybackPresenter<String, DmPlayerPresenter> {

    /**
     * JavaScript must be on for the presenter's play, pause and mute scripts. Dropping the
     * user-gesture requirement lets autoplay start without a tap.
     */
    private val webView = WebView(context).apply {
        settings.javaScriptEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
    }

    override val presenter = DmPlayerPresenter(webView)

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
