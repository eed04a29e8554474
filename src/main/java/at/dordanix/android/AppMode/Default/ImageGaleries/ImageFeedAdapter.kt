/*
 * Feeds image-gallery cards to a RecyclerView in one of two layouts. layoutVariant 0 uses
 * item_image_feed; any other value uses the home layout, and addItems appends a blank trailing
 * item that is bound as a "see more" tile. Cards alternate colour schemes by position parity. Each
 * card loads its picture with Glide and picks a scale type from the image's aspect ratio. A tap on
 * a card fetches the gallery by slug through RetroClient in German or English, then opens
 * ImageGalleryActivity with the resolved media URLs.
 */
package at.dordanix.android.AppMode.Default.ImageGaleries

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.ImageGaleries.ImageGallery.ContractImageFeedItem
import at.dordanix.android.AppMode.Default.ImageGaleries.ImageGallery.ImageGalleryActivity
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.Helpers.resolveRBS360ImageUrl
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.RBS360GalleriesItemResponse

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * addItems clears and refills the data list in place, so the list the caller passed in changes
 * too.
 */
class ImageFeedAdapter(val context: Context, val data: ArrayList<ContractImageFeedItem>, private val layoutVariant: Int = 0, private val onMoreClick: (() -> Unit)? = null) : RecyclerView.Adapter<ImageFeedAdapter.Holder>() {


    override fun getItemCount() = data.size
    /**
     * Every row reports the same view type, so the see-more tile shares the holder layout and only
     * shows its overlay.
     */
    override fun getItemViewType(position: Int): Int {
        return layoutVariant
    }

    /**
     * Replaces all contents. For example, three items with a nonzero layoutVariant give data.size
     * 4, the last item having empty fields; with variant 0, data.size stays 3.
     */
    fun addItems(items: List<ContractImageFeedItem>) {
        data.clear()
        data += (items)
        if (this.layoutVariant != 0) {
            data += ContractImageFeedItem("", "", emptyList(), "", "")
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // For a nonzero variant the last position is always bound as see-more whatever it holds,
        // so the list needs to arrive through addItems to carry the trailing placeholder.
        if (this.layoutVariant != 0 && position == data.size - 1) {
            holder.bindSeeMore()
        } else {
            // Position parity picks the colour scheme: positions 0, 2, 4 take the red-mask branch,
            // and 1, 3, 5 take the white-mask branch.
            holder.bind(context, this.data[position], position % 2 == 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {

        // viewType is always layoutVariant, so 0 picks the feed layout and any other value picks
        // the home layout.
        val view = LayoutInflater
                .from(parent.context)
                .inflate(
                    if (viewType == 0) R.layout.item_image_feed else R.layout.item_home_image,
                    parent,
                    false
                )
        return Holder(view)
    }

    /**
     * Declared inner so it can use the adapter's context, itemCount and onMoreClick.
     */
    inner class Holder(v: View) : RecyclerView.ViewHolder(v) {
        private val title: TextView = v.findViewById(R.id.item_image_title_textView)
        private val placeholder: TextView = v.findViewById(R.id.item_image_title_textView_placeholder)

        val image: ImageView = v.findViewById(R.id.item_image_background_imageView)
        private val mask = v.findViewById<ImageView>(R.id.background_mask)

        private val menuItem = itemView.findViewById<ImageView>(R.id.item_image_headline_icon)

        // Only present in the home layout variant
        private val seeMore: ViewGroup? = v.findViewById(R.id.seeMoreSlide)
        /**
         * Read only in bindSeeMore, which runs only for a nonzero layoutVariant.
         */
        private val seeMoreTitle = v.findViewById<TextView>(R.id.homeImageMoreTitle)

        /**
         * Builds a new listener that captures this item, and is used for both the whole card and
         * its title.
         */
        private fun setupOnClickListener(data: ContractImageFeedItem): View.OnClickListener {
            return View.OnClickListener {
                // Make sure the index is in range.
                if (adapterPosition >= 0 && itemCount > adapterPosition) {
                    // The language indicator decides which endpoint gets the slug; both return the
                    // same response type.
                    val call = if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) {
                        RetroClient.getInstance().getGalleriesItemDE(data.slug)
                    } else {
                        RetroClient.getInstance().getGalleriesItemEN(data.slug)
                    }
                    // enqueue runs the request asynchronously, and Retrofit on Android delivers
                    // these callbacks on the main thread, so starting an activity here is allowed.
                    call.enqueue(object : Callback<RBS360GalleriesItemResponse> {
                        override fun onResponse(call: Call<RBS360GalleriesItemResponse>, response: Response<RBS360GalleriesItemResponse>) {
                            // A null body, such as from a non-2xx response, does nothing at all;
                            // only onFailure logs anything.
                            response.body()?.let { feed ->
                                val list = feed.media.map { it.cloneAndResolveSrc().src }
                                // A null subtitle is passed on as an empty string.
                                context.startActivity(ImageGalleryActivity.getIntent(context, feed.title, feed.subtitle
                                        ?: "", list))
                            }

                        }

                        override fun onFailure(call: Call<RBS360GalleriesItemResponse>, t: Throwable) {
                            // Network and conversion errors are only logged, and the tap then has
                            // no visible effect.
                            Timber.e(t)
                        }
                    })

                }
            }
        }

        fun bind(context: Context, data: ContractImageFeedItem, itemIsEven: Boolean) {
            // Holders are recycled, so the overlay is hidden on every bind; otherwise a holder
            // reused from the see-more tile would cover a real card.
            seeMore?.visibility = View.GONE

            itemView.setOnClickListener(setupOnClickListener(data))
            placeholder.text = data.title


            // Set title color
            val colorTitle: Int
            // Each of the three colours is assigned exactly once in each branch below.
            val colorBackground: Int
            val colorMenu: Int

            // Even rows get a red mask, an accent title on a white background and a white menu
            // icon. Odd rows get a white mask, a white title on an accent background and an accent
            // menu icon.
            if (itemIsEven) {
                mask.setImageResource(R.drawable.background_mask_red)
                // getColor(int, Theme) exists only from API 23 (M), so older devices use the
                // single-argument form.
                colorTitle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.resources.getColor(R.color.colorAccent, null)
                } else {
                    context.resources.getColor(R.color.colorAccent)
                }
                colorBackground = Color.WHITE
                colorMenu = Color.WHITE
            } else {
                mask.setImageResource(R.drawable.background_mask_white)
                colorTitle = Color.WHITE
                colorBackground = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.resources.getColor(R.color.colorAccent, null)
                } else {
                    context.resources.getColor(R.color.colorAccent)
                }
                colorMenu = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.resources.getColor(R.color.colorAccent, null)
                } else {
                    context.resources.getColor(R.color.colorAccent)
                }
            }
            ViewHelper.showAsSpannable(title, data.title, colorBackground, true, textColor = colorTitle)
            menuItem.setColorFilter(colorMenu)

            // Set OnClickListeners
            title.setOnClickListener(setupOnClickListener(data))

            // Picture source: featuredMedia if present, otherwise the first URL, otherwise an
            // empty string passed to resolveRBS360ImageUrl with 480.
            try {
                // Set background picture
                val imageUrl = data.featuredMedia ?: data.urls.firstOrNull()
                val cutout = (imageUrl ?: "").resolveRBS360ImageUrl(480)

                // Glide loads asynchronously, so the scale type is chosen in the listener once the
                // drawable's size is known.
                Glide
                        .with(context)
                        .load(cutout)
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                val resH = resource?.intrinsicHeight ?: 0
                                val resW = resource?.intrinsicWidth ?: 0
                                // For example, an 800x600 image gets CENTER_CROP, while 600x800, a
                                // square, or a null resource read as 0x0 gets FIT_CENTER.
                                if (resW > resH) {
                                    image.scaleType = ImageView.ScaleType.CENTER_CROP
                                } else {
                                    image.scaleType = ImageView.ScaleType.FIT_CENTER
                                }
                                // Returning false lets Glide place the drawable into the ImageView
                                // itself.
                                return false
                            }

                            override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean
                            ): Boolean {
                                // Returning false leaves the failure handling to Glide's default
                                // behaviour.
                                return false
                            }
                        })
                        .into(image)
            } catch (exception: IllegalArgumentException) {
                // IllegalArgumentException is caught before the general Exception; both cases only
                // log, and the card keeps its previous image.
                Timber.e("Kein Bild für News")
            } catch (exception: Exception) {
                Timber.e("Bild konnte nicht geladen werden!")
            }
        }

        /**
         * Shows the overlay and sends taps to onMoreClick, which does nothing when no callback was
         * given.
         */
        fun bindSeeMore() {
            seeMore?.visibility = View.VISIBLE
            itemView.setOnClickListener {
                onMoreClick?.invoke()
            }
            // Styles the title from the text already set in the layout: uppercase, white text on
            // an accent background, with letter spacing 20.
            ViewHelper.showAsSpannable(seeMoreTitle, seeMoreTitle.text.toString(), color = ContextCompat.getColor(itemView.context, R.color.colorAccent), isUppercase = true, textColor = ContextCompat.getColor(itemView.context, R.color.white) ,letterSpacing = 20)
        }

    }
}
