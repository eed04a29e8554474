/*
 * Binds archived push messages to rows of a RecyclerView. Each row shows the title, the text and a
 * formatted creation date from one SingleArchivedPushResponse. Rows whose push carries a deeplink
 * show an action icon and open NewsDetailsActivity on tap. The adapter reads the fixed list it was
 * given and hides the separator below the last row.
 */
package at.dordanix.android.AppMode.Default.Messagecenter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.AppMode.Default.News.NewsDetailsActivity
import at.dordanix.android.Data.Converters.DateConverter
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.ArchivedPushesResponse

import java.text.SimpleDateFormat

/**
 * ctx resolves the deeplink scheme string and starts NewsDetailsActivity from row clicks. data is
 * indexed directly by position, and its size is the item count.
 */
class PushArchiveAdapter(val ctx: Context, val data: List<ArchivedPushesResponse.SingleArchivedPushResponse>) :
    RecyclerView.Adapter<PushArchiveAdapter.ViewHolder>() {

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var mtvTitle: TextView
        var mtvContent: TextView
        var mtvDate: TextView
        var mtvActionButton: ImageView
        var separator: View

        init {
            mtvTitle = v.findViewById(R.id.tvPushTitle)
            mtvContent = v.findViewById(R.id.tvPushText)
            mtvDate = v.findViewById(R.id.tvPushDate)
            mtvActionButton = v.findViewById(R.id.message_action_icon)
            separator = v.findViewById(R.id.separator)
        }

        fun bindCourse(thePush: ArchivedPushesResponse.SingleArchivedPushResponse) {
            mtvTitle.text = thePush.title
            mtvContent.text = thePush.text
            val pushDate = DateConverter.toDate(thePush.createdAt)
            // DateConverter turns createdAt into a Date, which SimpleDateFormat prints in the
            // device's default time zone; for example, 5 March 2021 at 14:07 prints as 05.03.2021,
            // 14:07.
            val date = SimpleDateFormat("dd.MM.yyyy, HH:mm").format(pushDate)
            mtvDate.text = date

            if (thePush.deeplink != null) {
                mtvActionButton.visibility = View.VISIBLE
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Open the deeplink as a web URL in the news details screen
                        val newLink =
                            thePush.deeplink.replace(ctx.getString(R.string.deeplink_scheme), "https")
                        val intent = Intent(ctx, NewsDetailsActivity::class.java)
                        // NewsDetailsActivity receives the URL under this key; String.replace
                        // swaps every occurrence of the scheme text, not only a leading one.
                        intent.putExtra("NEWS_FEED_ITEM_URL", newLink)
                        ctx.startActivity(intent)
                    }
                })
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so rows with and without a
                // link keep the same layout.
                mtvActionButton.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.item_message_archived, parent, false)

        val viewHolder = ViewHolder(v)
        viewHolder.mtvTitle = v.findViewById(R.id.tvPushTitle)
        viewHolder.mtvContent = v.findViewById(R.id.tvPushText)
        viewHolder.mtvDate = v.findViewById(R.id.tvPushDate)

        return viewHolder
    }

    override fun onBindViewHolder(holder: PushArchiveAdapter.ViewHolder, position: Int) {
        holder.bindCourse(data[position])

        // Only the last row hides its separator; the else branch is needed because a recycled
        // holder may still carry the hidden state from an earlier last row.
        if (position == data.size - 1) {
            holder.separator.visibility = View.INVISIBLE
        } else {
            holder.separator.visibility = View.VISIBLE
        }
    }

    override fun getItemCount() = data.size
}
