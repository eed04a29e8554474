/*
 * Shows a legend title in the view with id label. RoundRecyclerAdapter reuses this holder for the
 * group, single-leg and double-leg legend layouts, so each of those layouts is expected to contain
 * that TextView.
 */
package com.galvimex.onrewind.ui.stats.football.standings.adapter

import android.view.View
import android.widget.TextView
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.BindableViewHolder

internal class LegendHolder(root: View) : BindableViewHolder<String>(root) {

    private val title = root.findViewById<TextView>(R.id.label)

    override fun onBind(data: String) {
        title.text = data
    }
}
