/*
 * Binds nothing, because divider cells carry Unit and their layout needs no data.
 */
package com.galvimex.onrewind.ui.stats.football.standings.adapter

import android.view.View
import com.galvimex.onrewind.ui.base.adapter.BindableViewHolder

internal class SpaceHolder(root: View) : BindableViewHolder<Unit>(root) {
    override fun onBind(data: Unit) = Unit
}
