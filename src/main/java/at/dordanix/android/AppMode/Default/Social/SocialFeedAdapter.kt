/*
 * Shows social feed entries as a message with an optional image. Taps on entries that have a link
 * are passed to onClick with the link URL. addItems replaces the whole backing list and redraws
 * every row. Each bind resets image visibility and the click listener, because recycled rows keep
 * the state of their previous item.
 */
package at.dordanix.android.AppMode.Default.Social

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.R

import com.bumptech.glide.Glide

/**
 * The list is filled and emptied in place by addItems, so the caller's ArrayList changes along
 * with the adapter.
 */
class SocialFeedAdapter(private val data: ArrayList<ContractSocialFeedItem>,
                        val onClick: (String) -> Unit
) : RecyclerView.Adapter<SocialFeedAdapter.Holder>() {

    fun addItems(items: List<ContractSocialFeedItem>) {
        // Clearing first makes this a full replacement, not an append; an empty items list leaves
        // an empty feed.
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_social, parent, false)
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.bindCourse(item)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val socialImage: ImageView = itemView.findViewById(R.id.socialImage)
        private val socialMessage: TextView = itemView.findViewById(R.id.socialMessage)

        fun bindCourse(data: ContractSocialFeedItem) {
            socialMessage.text = data.message
            if (data.mediaUrl == null) {
                // GONE removes the image's space as well, so text-only entries stay compact.
                socialImage.visibility = View.GONE
            }
            else {
                socialImage.visibility = View.VISIBLE
                Glide
                    .with(itemView)
                    .load(data.mediaUrl)
                    .into(socialImage)
            }

            if (data.linkUrl != null) {
                // The smart cast to non-null works because linkUrl is a val of a final class.
                itemView.setOnClickListener { onClick(data.linkUrl) }
            }
            else {
                // Clears any listener left from the item this recycled row showed before.
                itemView.setOnClickListener(null)
            }

        }
    }
}
