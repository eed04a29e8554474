/*
 * Binds news articles into a RecyclerView in one of two looks chosen by layoutVariant: 0 uses the
 * feed row layout, any other value the home layout. In the home variant, addItems appends a blank
 * article whose slot at the end becomes a see-more slide. Rows alternate red and white styling by
 * position and load their image with Glide behind a progress bar. A tap opens NewsDetailsActivity
 * with the article's title, description and link as extras.
 */
package at.dordanix.android.AppMode.Default.News

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import timber.log.Timber

class NewsFeedAdapter(
    val context: Context,
    val data: ArrayList<ContractNewsArticle>,
    private val layoutVariant: Int = 0,
    private val onMoreClick: (() -> Unit)? = null
) : RecyclerView.Adapter<NewsFeedAdapter.Holder>() {
    /**
     * Holds the last inflated row view. Holder reads some of its views from here, which works only
     * because onCreateViewHolder assigns it immediately before constructing each Holder.
     */
    private lateinit var v: View

    override fun getItemCount() = data.size

    /**
     * Every row reports the same type, so onCreateViewHolder receives layoutVariant as viewType
     * and all rows share one layout.
     */
    override fun getItemViewType(position: Int) = layoutVariant

    /**
     * Replaces the whole list instead of appending. In the home variant a blank article is added
     * last as the see-more slot, so three articles yield four rows.
     */
    fun addItems(items: List<ContractNewsArticle>) {
        data.clear()
        data.addAll(items)
        if (layoutVariant != 0) {
            data.add(ContractNewsArticle("", "", "", ""))
        }

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // In the home variant the last position is always bound as see-more. Even positions get
        // the red style, e.g. rows 0 and 2 are red and row 1 is white.
        if (layoutVariant == 0 || position != data.size - 1) {
            holder.bind(context, data[position], position % 2 == 0)
        } else {
            holder.bindSeeMore()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == 0) R.layout.item_news_feed else R.layout.item_home_news
        v = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return Holder(v)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var title: TextView = itemView.findViewById(R.id.item_news_title_textView)
        private var placeholder: TextView =
            v.findViewById(R.id.item_news_title_textView_placeholder)
        private var image: ImageView = itemView.findViewById(R.id.item_news_background_imageView)
        private val mask = v.findViewById<ImageView>(R.id.background_mask)
        val progressBar = v.findViewById<ProgressBar>(R.id.item_news_progress)
        private val menuItem = itemView.findViewById<ImageView>(R.id.item_news_headline_icon)
        /**
         * The see-more slide exists only in some layouts, so this may be null. bind hides it again
         * because a holder can be reused from the see-more slot.
         */
        private val seeMore: ViewGroup? = v.findViewById(R.id.seeMoreSlide)
        private val seeMoreTitle = v.findViewById<TextView>(R.id.homeNewsMoreTitle)

        /**
         * Captures the article bound at this moment. The position check ignores taps while the
         * holder has no valid adapter position, and the extra keys must match those
         * NewsDetailsActivity reads.
         */
        private fun setupOnClickListener(data: ContractNewsArticle): View.OnClickListener {
            return View.OnClickListener {
                val pos = adapterPosition

                if (pos >= 0 && itemCount > pos) {
                    val intent = Intent(context, NewsDetailsActivity::class.java)

                    intent.run {
                        putExtra("NEWS_FEED_ITEM_TITLE", data.title)
                        putExtra("NEWS_FEED_ITEM_DESCRIPTION", data.description)
                        putExtra("NEWS_FEED_ITEM_URL", data.link)
                    }

                    context.startActivity(intent)
                }
            }
        }

        @Suppress("DEPRECATION")
        fun bind(context: Context, data: ContractNewsArticle, itemIsEven: Boolean) {
            if (seeMore != null) seeMore.visibility = View.GONE

            itemView.setOnClickListener(setupOnClickListener(data))

            placeholder.text = data.title

            // All three colours start white. Even rows switch the title text to the accent colour
            // over a red mask, while odd rows switch the watermark and menu icon over a white
            // mask.
            var watermarkColorId = Color.WHITE
            var textIconColorId = Color.WHITE
            var menuIconColorId = Color.WHITE

            if (itemIsEven) {
                mask.setImageResource(R.drawable.background_mask_red)
                // The theme-aware getColor overload needs API 23; older devices use the deprecated
                // one, hence the suppression.
                textIconColorId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.resources.getColor(R.color.colorAccent, null)
                } else {
                    context.resources.getColor(R.color.colorAccent)
                }
            } else {
                mask.setImageResource(R.drawable.background_mask_white)
                watermarkColorId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.resources.getColor(R.color.colorAccent, null)
                } else {
                    context.resources.getColor(R.color.colorAccent)
                }
                menuIconColorId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.resources.getColor(R.color.colorAccent, null)
                } else {
                    context.resources.getColor(R.color.colorAccent)
                }
            }

            ViewHelper.showAsSpannable(
                title,
                data.title,
                watermarkColorId,
                true,
                textColor = textIconColorId
            )

            menuItem.setColorFilter(menuIconColorId)

            // The title gets the same listener as the row, so tapping either opens the article.
            title.setOnClickListener(setupOnClickListener(data))

            // Image loading can throw, so failures are caught here and only hide the progress bar.
            try {
                // Both listener callbacks return false, so Glide still applies its own result or
                // error handling to the image view; the progress bar is hidden either way.
                Glide.with(context)
                    .load(data.imageUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            progressBar.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            progressBar.visibility = View.GONE
                            return false
                        }
                    })
                    .into(image)
            } catch (exc: IllegalArgumentException) {
                Timber.e("Kein Bild für News")
                progressBar.visibility = View.GONE
            } catch (error: Exception) {
                Timber.e("Bild konnte nicht geladen werden!")
                progressBar.visibility = View.GONE
            }
        }

        /**
         * Turns the row into the see-more slide: it is shown, a tap calls onMoreClick when one was
         * given, and the slide's existing title is restyled with an accent watermark and white
         * text.
         */
        fun bindSeeMore() {
            seeMore?.visibility = View.VISIBLE

            itemView.setOnClickListener {
                onMoreClick?.invoke()
            }

            val watermarkColorId = ContextCompat.getColor(itemView.context, R.color.colorAccent)
            val textIconColorId = ContextCompat.getColor(itemView.context, R.color.white)

            ViewHelper.showAsSpannable(
                seeMoreTitle,
                seeMoreTitle.text.toString(),
                watermarkColorId,
                true,
                20,
                textIconColorId
            )
        }
    }
}
