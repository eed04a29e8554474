/*
 * A RecyclerView adapter that shows EmbeddedMatchItem.RelatedVideos.VOD items as rows, each with a
 * title and an image, and opens OnRewindPlayerActivity for the tapped item's guid. addItems
 * replaces the contents of the data list passed into the constructor and refreshes every row.
 * Because the adapter changes that same list object, the caller's list changes with it.
 * onCreateViewHolder inflates item_home_video, and onBindViewHolder passes the item at that
 * position to VideoHolder.bindCourse.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Events

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.R
import at.dordanix.android.OnRewind.OnRewindPlayerActivity
import at.dordanix.android.ResponseModels.EmbeddedMatchItem

import com.bumptech.glide.Glide

import timber.log.Timber

class MatchVODsAdapter(val context: Context, val data: ArrayList<EmbeddedMatchItem.RelatedVideos.VOD>) :
    RecyclerView.Adapter<MatchVODsAdapter.VideoHolder>() {

    override fun getItemCount() = data.size

    /**
     * The list is cleared before adding, so afterwards it holds exactly the given items; an empty
     * argument leaves no rows.
     */
    fun addItems(items: List<EmbeddedMatchItem.RelatedVideos.VOD>) {
        this.data.clear()
        items.forEach { vod -> this.data.add(vod) }

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val data = this.data[position]

        holder.bindCourse(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val inflater = LayoutInflater.from(context)

        val view = inflater.inflate(R.layout.item_home_video, parent, false)

        val result = VideoHolder(view)
        // RecyclerView will not return this holder to its recycle pool, so its views are never
        // handed to another position.
        result.setIsRecyclable(false)

        return result
    }

    /**
     * Every position gives 0, so all rows share one view type and one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val title = itemView.findViewById<TextView>(R.id.item_video_title_textView)
        private val image = itemView.findViewById<ImageView>(R.id.item_video_background_imageView)

        fun bindCourse(data: EmbeddedMatchItem.RelatedVideos.VOD) {

            // The title is drawn through ViewHelper.showAsSpannable in the accent colour.
            ViewHelper.showAsSpannable(title, data.title, -1, color = context.resources.getColor(R.color.colorAccent))

            // Exceptions thrown by the Glide call chain are only logged with guid and title, so a
            // bad image URL does not stop the click listener below from being set.
            try {
                Glide.with(context)
                    .load(data.imageurl)
                    .into(image)
            } catch (e: java.lang.IllegalArgumentException) {
                Timber.e("Kein Bild für VOD ${data.guid}-${data.title}")
            } catch (e: Exception) {
                Timber.e("Bild für VOD ${data.guid}-${data.title} konnte nicht geladen werden!")
            }

            // The listener is set again on each bind, so a tap always opens the player for the
            // item bound last.
            itemView.setOnClickListener { context.startActivity(OnRewindPlayerActivity.getIntent(context, data.guid, false, false)) }
        }
    }
}
