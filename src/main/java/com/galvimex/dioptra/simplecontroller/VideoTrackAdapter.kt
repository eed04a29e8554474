/*
 * Lists the video tracks for the quality picker, one row per track, each labelled either auto or
 * with the track height. Tracks arrive as a whole list through setTracks, and selectedTrack drives
 * which row is highlighted. Row clicks are only reported to onTrackSelectedListener, so the caller
 * has to set selectedTrack itself.
 */
package com.galvimex.dioptra.simplecontroller

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galvimex.dioptra.core.VideoTrack

class VideoTrackAdapter : RecyclerView.Adapter<VideoTrackAdapter.TrackViewHolder>() {

    var onTrackSelectedListener: OnTrackSelectedListener? = null
    private val tracks: MutableList<VideoTrack> = mutableListOf()
    /**
     * A change rebinds only the old row and the new row. Both indexes are read before the field
     * changes. indexOf matches by equals and returns -1 for a track that is not in the list, such
     * as null, so that side is skipped.
     */
    var selectedTrack: VideoTrack? = null
        set(value) {
            if (field != value) {
                val oldSelectedTrackIndex = tracks.indexOf(field)
                val newSelectedTrackIndex = tracks.indexOf(value)
                field = value

                if (oldSelectedTrackIndex >= 0) {
                    notifyItemChanged(oldSelectedTrackIndex)
                }

                if (newSelectedTrackIndex >= 0) {
                    notifyItemChanged(newSelectedTrackIndex)
                }
            }
        }

    /**
     * The list is copied, so later changes to the caller's list do not show up. selectedTrack is
     * kept even when the new list does not contain it.
     */
    fun setTracks(tracks: List<VideoTrack>) {
        this.tracks.clear()
        this.tracks.addAll(tracks)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val holder =
            TrackViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.dioptra_controller_view_item_video_track, parent, false)
            )

        holder.itemView.setOnClickListener {
            // The position is read at click time. It is -1 while the row is being removed or
            // rebound, and the range check drops that case.
            val position = holder.adapterPosition
            if (position in 0 until tracks.size) {
                onTrackSelectedListener?.onTrackSelected(tracks[position])
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        val track = tracks[position]
        // A fixed track of height 720 gets the template filled with "720". An adaptive track or
        // one with a negative height gets the auto label.
        if (track.isAdaptive || track.height < 0) {
            holder.text.text = holder.itemView.context.getString(R.string.dioptra_media_controls_quality_auto)
        } else {
            holder.text.text = holder.itemView.context.getString(R.string.dioptra_media_controls_quality_template, track.height.toString())
        }

        // The activated state marks the selected row, and the comparison is by equals.
        holder.itemView.isActivated = selectedTrack == track
    }

    override fun getItemCount(): Int = tracks.size

    class TrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The row layout must contain a TextView with the id android.R.id.text1.
         */
        val text: TextView = itemView.findViewById(android.R.id.text1)
    }

    interface OnTrackSelectedListener {
        fun onTrackSelected(track: VideoTrack)
    }
}
