/*
 * Shows a settings panel with two screens in one animator: child 0 is the list of categories and
 * child 1 is a chooser of items. Tapping a category puts that category's adapter on the item list
 * and switches to child 1. Choosing an item reports it through `callbacks` and goes back to child
 * 0. The `update…` methods fill the four adapters, and hiding the panel always resets it to the
 * category list.
 */
package com.galvimex.onrewind.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.galvimex.dioptra.core.AudioTrack
import com.galvimex.dioptra.core.VideoTrack
import com.galvimex.onrewind.R
import kotlinx.android.synthetic.main.onrewind_view_settings_land.view.*

internal class SettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    var callbacks: Callbacks? = null

    private val mainSettingsAdapter = SettingsCategoriesAdapter()

    private val qualityAdapter = SettingsItemAdapter()

    private val audioAdapter = SettingsItemAdapter()

    private val speedAdapter = SettingsItemAdapter()

    init {
        inflate(context, R.layout.onrewind_view_settings_land, this)

        settingsRecycler.layoutManager = LinearLayoutManager(context)
        settingsRecycler.adapter = mainSettingsAdapter
        // Quality, audio and speed open the chooser with their own adapter; help stays on the
        // category list and only forwards to `callbacks`.
        mainSettingsAdapter.itemClickListener = {
            when (it.item.type) {
                SettingCategory.QUALITY -> {
                    openChooser(qualityAdapter)
                }
                SettingCategory.AUDIO -> {
                    openChooser(audioAdapter)
                }
                SettingCategory.SPEED -> {
                    openChooser(speedAdapter)
                }
                SettingCategory.HELP -> {
                    callbacks?.onTutorialRequested()
                }
            }
        }

        settingsItemsRecycler.layoutManager = LinearLayoutManager(context)
        // Quality is attached first, so the item list has an adapter before any category is
        // tapped.
        settingsItemsRecycler.adapter = qualityAdapter
        // The cast holds only because `updateTracksItems` fills this adapter with
        // `VideoTrackSettingsItem`, whose `data` is a `VideoTrack`; the audio and speed listeners
        // rely on the same pairing.
        qualityAdapter.itemClickListener = {
            callbacks?.onVideoTrackSelected(it.item.data as VideoTrack)
            showMainView()
        }
        audioAdapter.itemClickListener = {
            callbacks?.onAudioTrackSelected(it.item.data as AudioTrack)
            showMainView()
        }
        speedAdapter.itemClickListener = {
            callbacks?.onSpeedSelected(it.item.data as Float)
            showMainView()
        }

        // A tap on the panel's own background closes the whole panel, whichever screen is showing.
        setOnClickListener { callbacks?.close() }
        // The close button works as "back" while the chooser is showing and closes the panel only
        // from the category list.
        closeSettings.setOnClickListener {
            if (!isMainViewShowing()) {
                showMainView()
            } else {
                callbacks?.close()
            }
        }
        settingsViewAnimator.setOutAnimation(context, android.R.anim.fade_out)
        settingsViewAnimator.setInAnimation(context, android.R.anim.slide_in_left)
    }

    private fun openChooser(adapter: SettingsItemAdapter) {
        // The adapter is set only when it differs, so reopening the same category keeps the list's
        // current adapter.
        if (settingsItemsRecycler.adapter != adapter) {
            settingsItemsRecycler.adapter = adapter
        }
        closeSettings.visibility = View.VISIBLE
        // Child 1 is the item chooser, child 0 the category list
        settingsViewAnimator.displayedChild = 1
    }

    private fun showMainView() {
        if (settingsViewAnimator.displayedChild != 0) {
            settingsViewAnimator.displayedChild = 0
        }
    }

    private fun isMainViewShowing() = settingsViewAnimator.displayedChild == 0

    fun updateSettingsItems(items: List<SettingsCategoryItem<*>>) {
        mainSettingsAdapter.submitList(items)
    }

    fun updateTracksItems(items: List<VideoTrackSettingsItem>) {
        qualityAdapter.submitList(items)
    }

    fun updateAudioTrackItems(items: List<AudioTrackSettingsItem>) {
        audioAdapter.submitList(items)
    }

    fun updateSpeedItems(items: List<SpeedSettingsItem>) {
        speedAdapter.submitList(items)
    }

    // On `GONE` or `INVISIBLE` the panel returns to the category list, so the next time it is
    // shown it starts there; `VISIBLE` leaves the current screen as it is.
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            showMainView()
        }
    }

    interface Callbacks {
        fun close()
        fun onTutorialRequested()
        fun onVideoTrackSelected(videoTrack: VideoTrack)
        fun onAudioTrackSelected(audioTrack: AudioTrack)
        fun onSpeedSelected(speed: Float)
    }
}
