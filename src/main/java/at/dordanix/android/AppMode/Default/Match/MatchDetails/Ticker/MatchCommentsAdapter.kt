/*
 * Shows match ticker comments in a RecyclerView list. The adapter keeps the list passed to its
 * constructor and replaces its contents through addItems. Each row is inflated from the comment
 * layout and filled by Holder.bindCourse, which sets the title and text, shows either the minute
 * or an info icon, and picks an event icon from the comment's metadata.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Ticker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedCommentItem

internal class MatchCommentsAdapter(val context: Context, val data: ArrayList<EmbeddedCommentItem>):
    RecyclerView.Adapter<MatchCommentsAdapter.Holder>(){
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Clears the list and copies the new items in, so the adapter holds only the latest batch, and
     * an empty list empties it. Because data is the caller's ArrayList, the caller sees the same
     * change. notifyDataSetChanged then redraws every row.
     */
    fun addItems(items: List<EmbeddedCommentItem>) {
        data.clear()
        items.forEach { data.add(it) }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bindCourse(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_match_details_comment, parent, false)
        return Holder(view)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var title: TextView = itemView.findViewById(R.id.comment_details_title)
        private var text: TextView = itemView.findViewById(R.id.comment_details_text)
        private val minute: TextView = itemView.findViewById(R.id.comment_details_minute)
        private val info: ImageView = itemView.findViewById(R.id.comment_details_info)
        private val eventIcon: ImageView = itemView.findViewById(R.id.comment_event_icon)

        fun bindCourse(data: EmbeddedCommentItem) {
            title.text = data.title
            text.text = data.text
            // A minute of 45 shows as "45'" and hides the info icon. Without a minute, the info
            // icon takes its place.
            if(data.metadata.minute != null) {
                minute.text = "${data.metadata.minute}'"
                info.visibility = View.GONE
            } else{
                // The minute text is cleared here, so a recycled row does not keep a previous
                // item's minute.
                minute.text = ""
                info.visibility = View.VISIBLE
            }

            if(data.metadata.event != null){
                eventIcon.visibility = View.VISIBLE
                // Resource id 0 gives the icon no drawable, so an unknown event or card type
                // leaves the icon visible but blank.
                eventIcon.setImageResource(when (data.metadata.event) {
                    "goal" -> {
                        // Only type "goal" gets the goal icon. Any other type under a goal event,
                        // including null, gets the own-goal icon.
                        if(data.metadata.type != null && data.metadata.type == "goal"){
                            R.drawable.events_icon_goal
                        } else {
                            R.drawable.events_icon_owngoal
                        }
                    }
                    "card" -> {
                        when (data.metadata.type) {
                            "yellow" -> R.drawable.events_icon_yellowcard
                            "red" -> R.drawable.events_icon_redcard
                            "yellow-red" -> R.drawable.events_icon_redyellowcard
                            else -> 0
                        }
                    }
                    "substitution" -> R.drawable.events_icon_sub
                    else -> 0
                })
            } else {
                // Hiding the icon when there is no event keeps a recycled row from showing the
                // last item's icon.
                eventIcon.visibility = View.GONE
            }
        }
    }
}
