/*
 * Lists social feed posts under the match ticker in a RecyclerView. addItems swaps the contents of
 * the caller's list and redraws all rows. Each row is inflated from the social layout, and
 * Holder.bindCourse sets the message. When the post has a media URL, bindCourse also loads the
 * picture with Glide and makes a tap start ImageViewerActivity with that URL.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Ticker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.AppMode.Default.Social.ContractSocialFeedItem
import at.dordanix.android.Helpers.ImageViewerActivity
import at.dordanix.android.R

import com.bumptech.glide.Glide

internal class TwitterCommentsAdapter(
    val context: Context,
    val data: ArrayList<ContractSocialFeedItem>
):
    RecyclerView.Adapter<TwitterCommentsAdapter.Holder>(){
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Clears, then copies, so the list ends up holding only the given items, or nothing for an
     * empty list.
     */
    fun addItems(items: List<ContractSocialFeedItem>) {
        data.clear()
        items.forEach { data.add(it) }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bindCourse(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_commentary_social, parent, false)
        return Holder(view)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val message: TextView = itemView.findViewById(R.id.socialMessage)
        val image: ImageView = itemView.findViewById(R.id.socialImage)

        fun bindCourse(data: ContractSocialFeedItem) {
            message.text = data.message
            // Posts without media hide the image view, so a recycled row does not show a previous
            // post's picture.
            if(data.mediaUrl == null){
                image.visibility = View.GONE
            } else {
                image.visibility = View.VISIBLE
                // Glide.with(itemView) ties the load to the row's view, and into(image) replaces
                // any earlier load still pending for this ImageView.
                Glide.with(itemView).load(data.mediaUrl).into(image)
                // The listener captures this item's mediaUrl, and each bind with media sets a new
                // listener, so a tap opens the picture bound last.
                image.setOnClickListener {
                    context.startActivity(ImageViewerActivity.getIntent(context, data.mediaUrl))
                }
            }
        }
    }
}
