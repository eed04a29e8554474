/*
 * Shows a list of video links as rows with a thumbnail and a title, and opens the video player
 * when a row is tapped. The list lives in the `data` array that the adapter is given. `addItems`
 * replaces that list wholesale and redraws every row. For each row, `Holder.bindCourse` takes a
 * video id out of the link, puts it into the thumbnail template and loads the image with Glide.
 * The tap listener builds its intent from the adapter's own context.
 */
package at.dordanix.android.AppMode.Live.Fragments.OnDemand

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.AppMode.Default.FanTv.VideoPlayerActivity
import at.dordanix.android.AppMode.Live.YoutubeLinksResponse
import at.dordanix.android.R

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class OnDemandAdapter(val context: Context, val data: ArrayList<YoutubeLinksResponse.YoutubeItem>) :
    RecyclerView.Adapter<OnDemandAdapter.Holder>() {
    /**
     * `{ID}` is the placeholder that `bindCourse` replaces with the id taken from each link.
     */
    private val YT_THUMB_MASK="https://img.youtube.com/vi/{ID}/hqdefault.jpg"

    fun addItems(vids:List<YoutubeLinksResponse.YoutubeItem>){
        // Clearing before adding makes this a full replacement, not an append.
        // `notifyDataSetChanged` then rebinds every visible row.
        data.clear()
        data.addAll(vids)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnDemandAdapter.Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ondemand, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: OnDemandAdapter.Holder, position: Int) {
        holder.bindCourse(context, data[position])
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
        private val title: TextView = itemView.findViewById(R.id.item_video_title_textView)


        fun bindCourse(context: Context, data: YoutubeLinksResponse.YoutubeItem) {
            title.text = data.title

            // Video id: everything after the first "=", cut at the first "&"
            val id=data.link.substring(data.link.indexOf("=")+1).run{
                // Example: for "watch?v=abc123&t=10" the text after "=" is "abc123&t=10", which is
                // cut to "abc123". If the link has no "=", `indexOf` returns -1, so the substring
                // starts at 0 and the whole link is kept.
                if (this.contains("&"))
                    this.substring(0,this.indexOf("&"))
                else this
            }

            val MyThumb:String=YT_THUMB_MASK.replace("{ID}", id)

            Glide.with(context)
                .load(MyThumb)
                .apply(RequestOptions().centerCrop())
                .into(thumbnail)

            // Rows are recycled, so binding sets a new listener each time, and it always captures
            // the current item.
            itemView.setOnClickListener {
                context.startActivity(getYoutubeIntent(data.title, data.link))
            }



        }

        internal fun getYoutubeIntent(title: String, url: String): Intent {
            // The `context` here is the adapter's own field, which this inner class can reach.
            val i = Intent(context, VideoPlayerActivity::class.java)
            i.putExtra("VIDEO_FEED_ITEM_TITLE", title)
            // The title also fills the description extra, because the item has no separate
            // description.
            i.putExtra("VIDEO_FEED_ITEM_DESCRIPTION", title)
            i.putExtra("VIDEO_FEED_ITEM_URL", url)
            i.putExtra("VIDEO_FEED_ISYOUTUBE", true)
            return i
        }
    }
}
