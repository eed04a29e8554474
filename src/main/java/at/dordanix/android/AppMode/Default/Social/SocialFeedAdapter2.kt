/*
 * Binds social feed entries to RecyclerView rows, each showing author name, screen name, profile
 * picture, message text, an optional media image and a network label. addItems replaces the whole
 * backing list and redraws everything. onCreateViewHolder inflates a row and wraps it in a Holder,
 * and onBindViewHolder hands the entry at that position to Holder.bindCourse. Tapping the media
 * image, or a message that contains "http", starts SocialFeedItemDetailsActivity with the matching
 * URL as an extra.
 */
package at.dordanix.android.AppMode.Default.Social

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.BaseActivity
import at.dordanix.android.R

import com.bumptech.glide.Glide

import timber.log.Timber

class SocialFeedAdapter2 (val context: Context, val data: ArrayList<ContractSocialFeedItem>) : RecyclerView.Adapter<SocialFeedAdapter2.Holder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Clears and refills the list passed to the constructor, so the caller's list object is
     * changed in place. notifyDataSetChanged rebinds every visible row because no per-item change
     * is reported.
     */
    fun addItems(items : List<ContractSocialFeedItem>) {
        data.clear()
        items.forEach { data.add(it) }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bindCourse(context, data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_social_feed, parent, false)
        view = inflatedView
        return Holder(inflatedView)
    }

    /**
     * Declared inner so the click guards can read the adapter's itemCount. The row's views are
     * looked up once here and reused on every bind.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val name = itemView.findViewById<TextView>(R.id.social_name)
        private val screenName = itemView.findViewById<TextView>(R.id.social_screenName)
        private val profileImage = itemView.findViewById<ImageView>(R.id.social_profile_image)
        val messageImage = itemView.findViewById<ImageView>(R.id.messageImage)
        private val message = itemView.findViewById<TextView>(R.id.social_message)
        private val socialType = itemView.findViewById<TextView>(R.id.social_type)

        /**
         * Sets new click listeners on each bind, so a recycled row's listeners always refer to the
         * entry bound last, not an earlier one.
         */
        fun bindCourse(context: Context, data: ContractSocialFeedItem) {
            messageImage.setOnClickListener {
                // adapterPosition is negative while the row has no adapter position, and it can
                // lie past the end after the list shrank. In both cases the tap is ignored.
                if ( !(adapterPosition < 0 || itemCount <= adapterPosition) && !data.mediaUrl.isNullOrEmpty()) {

                    // The cast requires context to be a BaseActivity. The tapped image is passed
                    // as a shared element named "socialImageView".
                    val options = ActivityOptions.makeSceneTransitionAnimation(context as BaseActivity, messageImage, "socialImageView")
                    val intent = Intent(context, SocialFeedItemDetailsActivity::class.java)
                    intent.putExtra("MEDIAURL", data.mediaUrl)
                    context.startActivity(intent, options.toBundle())
                }
            }

            message.setOnClickListener {
                if ( !(adapterPosition < 0 || itemCount <= adapterPosition) && data.message.isNotEmpty()) {
                    if (data.message.contains("http")) {
                        // open the first link found in the message, up to the next space
                        val intent = Intent(context, SocialFeedItemDetailsActivity::class.java)
                        val start = data.message.indexOf("http")
                        // For a message "see httpX now", start points at "httpX" and
                        // substringBefore cuts at the next space. If no space follows, the rest of
                        // the message is kept.
                        intent.putExtra("MESSAGEURL", data.message.substring(start).substringBefore(" "))
                        context.startActivity(intent)
                    }
                }
            }

            name.text = data.name
            // A missing screen name uses INVISIBLE, so the row keeps its layout space. A missing
            // media image further down uses GONE and collapses instead.
            if ( data.screenName != null) {
                screenName.visibility = View.VISIBLE
                screenName.text = data.screenName
            } else {
                screenName.visibility = View.INVISIBLE;
            }
            if ( data.profileImageUrl != null) {
                profileImage.visibility = View.VISIBLE
                // Load failures are only logged. An IllegalArgumentException is reported with the
                // entry's uuid, and anything else gets a generic message.
                try {
                    Glide.with(context).load(data.profileImageUrl).into(profileImage)
                } catch (e: IllegalArgumentException) {
                    Timber.e("Kein Bildpfad für Social Item ${data.uuid}")
                } catch (e : Exception) {
                    Timber.e("Bild konnte nicht geladen werden!")
                }
            } else {
                profileImage.visibility = View.INVISIBLE
            }
            if (data.message.isNotEmpty()) {
                message.visibility = View.VISIBLE
                message.text = data.message
            } else {
                message.visibility = View.INVISIBLE
            }
            if (data.mediaUrl != null) {
                messageImage.visibility = View.VISIBLE
                try {
                    Glide.with(context).load(data.mediaUrl).into(messageImage)
                } catch (e: IllegalArgumentException) {
                    Timber.e("Kein Bildpfad für Social Item ${data.uuid}")
                } catch (e : Exception) {
                    Timber.e("Bild konnte nicht geladen werden!")
                }
            } else {
                messageImage.visibility = View.GONE
            }
            // Only type values 0, 1 and 2 set the label text.
            when (data.type) {
                0 -> {socialType.text = context.resources.getString(R.string.social_type_twitter)}
                1 -> {socialType.text = context.resources.getString(R.string.social_type_facebook)}
                2 -> {socialType.text = context.resources.getString(R.string.social_type_instagram)}
            }

        }

    }

    private lateinit var view: View

}
