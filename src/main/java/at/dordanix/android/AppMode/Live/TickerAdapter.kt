/*
 * Adapts a list of EmbeddedCommentItem to a RecyclerView. Each row inflates
 * item_match_details_comment and shows the item's title and text. addItems swaps the whole
 * contents and redraws every row.
 */
package at.dordanix.android.AppMode.Live

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedCommentItem

/**
 * data is the caller's list, used directly. Outside changes to it appear only after a notify call.
 */
class TickerAdapter(val context: Context, val data: ArrayList<EmbeddedCommentItem>)
    : RecyclerView.Adapter<TickerAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_match_details_comment, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bindCourse(data[position])
    }

    override fun getItemCount(): Int = data.size

    /**
     * Replaces rather than appends: it clears the list, copies the items over in order, then
     * redraws all rows, since notifyDataSetChanged carries no per-item change information.
     */
    fun addItems(items: List<EmbeddedCommentItem>) {
        data.clear()
        items.forEach { i ->
            data.add(i)
        }
        notifyDataSetChanged()
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder and reused each time a recycled row is bound again.
         */
        private var title: TextView = itemView.findViewById(R.id.comment_details_title)
        private var text: TextView = itemView.findViewById(R.id.comment_details_text)

        fun bindCourse(data: EmbeddedCommentItem){
            itemView.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    val position: Int = adapterPosition
                    val newsCount: Int = itemCount
                }
            })
            // Both fields are set on every bind, so a recycled row never keeps the previous item's
            // text.
            title.text = data.title
            text.text = data.text
        }
    }
}
