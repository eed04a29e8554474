/*
 * Describes one pager page: the data it wraps, its tab title, and a factory for its fragment.
 */
package com.galvimex.onrewind.ui.stats

import android.content.Context

import androidx.fragment.app.Fragment

abstract class StatsPageUI<DATA : Any>(val data: DATA) {

    abstract fun getPageTitle(context: Context): String

    abstract fun createPage(): Fragment

}
