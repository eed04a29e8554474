/*
 * Shows video items in a RecyclerView using one of two row layouts, chosen by layoutVariant. When
 * layoutVariant is non-zero, addItems appends one blank item, and the last row is bound as a "see
 * more" slide that calls onMoreClick. Other rows alternate colours by position and load their
 * image with Glide. A tap opens OnRewindPlayerActivity for the "onrewind" vendor, or otherwise
 * VideoPlayerActivity, with extras that VideoPlayerActivity reads in onCreate. The data list is
 * shared with the caller and changed in place.
 */
package at.dordanix.android.AppMode.Default.FanTv

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.OnRewind.OnRewindPlayerActivity
import at.dordanix.android.R

import com.bumptech.glide.Glide

import java.util.Date

import timber.log.Timber

/**
 * layoutVariant doubles as the view type of every row. Because data is the caller's ArrayList
 * reference, addItems also clears and refills the caller's list.
 */
class VideoFeedAdapter(val context: Context, val data: ArrayList<ContractVideoItem>, private val layoutVariant: Int = 0, private val onMoreClick: (() -> Unit)? = null) : RecyclerView.Adapter<VideoFeedAdapter.Holder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Every row reports the same type, so a single layout is inflated for the whole list.
     */
    override fun getItemViewType(position: Int): Int = layoutVariant

    /**
     * Replaces the contents rather than appending to them. With a non-zero variant the list grows
     * by one: for example, 5 items give size 6, and index 5 becomes the see-more row.
     */
    fun addItems(items: List<ContractVideoItem>) {
        data.clear()
        data.addAll(items)

        if (layoutVariant != 0) {
            // this is the home feed item
            // add a "see-more" item at the end of the list
            data.add(ContractVideoItem("", "","", Date(), "", "", ""))
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Relies on addItems having appended the blank item, because with a non-zero variant the
        // last index is always bound as see-more.
        if ( layoutVariant != 0 && position == data.size - 1) {
            holder.bindSeeMore()
        } else {
            // Even positions (0, 2, 4, and so on) get the accent background with white text, and
            // odd positions get the reverse.
            holder.bind(context, data[position], position % 2 == 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // A non-zero view type uses the home layout, and zero uses the feed layout.
        val layout = if (viewType != 0) R.layout.item_home_video else R.layout.item_video_feed
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return Holder(view)
    }

    inner class Holder(v: View) : RecyclerView.ViewHolder(v) {
        private var title: TextView = v.findViewById(R.id.item_video_title_textView)
        private var placeholder: TextView = v.findViewById(R.id.item_video_title_textView_placeholder)
        private var image: ImageView = v.findViewById(R.id.item_video_background_imageView)
        private val mask = v.findViewById<ImageView>(R.id.background_mask)
        private val menuItem: ImageView = itemView.findViewById(R.id.item_video_headline_icon)

        /**
         * Nullable and used with ?., so a layout without this view just skips the visibility
         * toggles.
         */
        private val seeMore: ViewGroup? = v.findViewById(R.id.seeMoreSlide)
        private val seeMoreTitle = v.findViewById<TextView>(R.id.homeVideoMoreTitle)

        /**
         * The listener captures this item. adapterPosition is -1 once the holder is detached or
         * removed, so stale taps start nothing.
         */
        private fun setupOnClickListener(data: ContractVideoItem): View.OnClickListener {
            return View.OnClickListener {
                val position = adapterPosition
                val len = itemCount
                if (position >= 0 && len > position) {
                    // The id is passed to the OnRewind player directly. For other vendors it goes
                    // under the YouTube id key, and VideoPlayerActivity prefers it over parsing
                    // the URL.
                    if(data.vendor == "onrewind") {
                        context.startActivity(OnRewindPlayerActivity.getIntent(context, data.id, false, false))
                    } else {
                        val i = Intent(context, VideoPlayerActivity::class.java)
                        i.putExtra("VIDEO_FEED_ITEM_TITLE", data.title)
                        i.putExtra("VIDEO_FEED_ITEM_DESCRIPTION", data.description)
                        i.putExtra("VIDEO_FEED_ITEM_URL", data.link)
                        i.putExtra("VIDEO_FEED_ITEM_YOUTUBE_ID", data.id)

                        context.startActivity(i)
                    }
                }
            }
        }

        fun bind(context: Context, data: ContractVideoItem, itemIsEven: Boolean) {
            // Holders are recycled, so a slide shown by an earlier bindSeeMore must be hidden
            // again.
            seeMore?.visibility = View.GONE

            itemView.setOnClickListener(setupOnClickListener(data))
            placeholder.text = data.title

            val frontColor: Int
            val backColor: Int
            val menuColor: Int
            if (itemIsEven) {
                // -1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
                frontColor = -1
                backColor = when {
                    // The theme-aware getColor exists only from API 23 (M). Older devices use the
                    // deprecated one-argument form.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> context.resources.getColor(R.color.colorAccent, null)
                    else -> context.resources.getColor(R.color.colorAccent)
                }
                menuColor = -1
                mask.setImageResource(R.drawable.background_mask_red)
            } else {
                backColor = -1
                frontColor = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> context.resources.getColor(R.color.colorAccent, null)
                    else -> context.resources.getColor(R.color.colorAccent)
                }
                menuColor = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> context.resources.getColor(R.color.colorAccent, null)
                    else -> context.resources.getColor(R.color.colorAccent)
                }
                mask.setImageResource(R.drawable.background_mask_white)
            }

            // The placeholder gets the plain title, while the visible title gets the
            // position-dependent colours through ViewHelper.
            ViewHelper.showAsSpannable(title, data.title, frontColor, true, backColor = backColor)
            menuItem.setColorFilter(menuColor)

            // The title gets its own copy of the listener so taps on it open the video like taps
            // on the row.
            title.setOnClickListener(setupOnClickListener(data))

            // Load failures are only logged and do not stop binding.
            try {
                Glide.with(context)
                        .load(data.imageUrl)
                        .into(image)
            } catch (e: IllegalArgumentException) {
                Timber.e("Kein Bild für News")
            } catch (e: Exception) {
                Timber.e("Bild konnte nicht geladen werden!")
            }
        }

        fun bindSeeMore() {
            seeMore?.visibility = View.VISIBLE

            // Only calls onMoreClick; nothing happens if no callback was given.
            itemView.setOnClickListener {
                onMoreClick?.invoke()
            }

            val frontColor: Int = ContextCompat.getColor(itemView.context, R.color.colorAccent)
            val backColor: Int = ContextCompat.getColor(itemView.context, R.color.white)

            // Restyles the slide's existing text with fixed accent-on-white colours, whatever the
            // row's position.
            ViewHelper.showAsSpannable(seeMoreTitle, seeMoreTitle.text.toString(), frontColor, true, 20, backColor)
        }
    }


}
