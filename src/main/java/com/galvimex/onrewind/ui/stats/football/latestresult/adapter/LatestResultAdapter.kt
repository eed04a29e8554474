/*
 * Creates a ResultHolder for each match row. All holders share one SimpleDateFormat, which is
 * built from the locale of the first view's context and then cached.
 */
package com.galvimex.onrewind.ui.stats.football.latestresult.adapter

import android.content.Context
import android.text.format.DateFormat
import android.view.View

import com.galvimex.onrewind.ui.base.adapter.BaseBindingAdapter
import com.galvimex.onrewind.ui.base.adapter.BindableViewHolder

import java.text.SimpleDateFormat

class LatestResultAdapter : BaseBindingAdapter() {

    private var dateFormat: SimpleDateFormat? = null

    private fun acquireDateFormat(context: Context): SimpleDateFormat {
        return dateFormat ?: run {
            val config = context.resources.configuration
            // The skeleton is reordered for the locale, so a US locale puts the month before the
            // day.
            val pattern = DateFormat.getBestDateTimePattern(config.locale, "dd/MM/yy")
            SimpleDateFormat(pattern, config.locale).also {
                dateFormat = it
            }
        }
    }

    override fun createHolder(view: View, viewType: Int): BindableViewHolder<*> {
        val dateFormat = acquireDateFormat(view.context)
        return ResultHolder(view, dateFormat)
    }

    /**
     * Rows here register no click listener of their own.
     */
    override val hasInnerClickListener: Boolean
        get() = false
}
