/*
 * Stateless helpers that convert sizes with the system display's density, read the orientation,
 * keep a container's children in step with a count and resolve theme colours.
 */
package com.galvimex.onrewind.ui.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

/**
 * Converts density-independent pixels to pixels with the display's density.
 */
fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

/**
 * The JVM name stops this Float extension clashing with the top-level dpToPx(Float), which
 * compiles to the same static signature.
 */
@JvmName("floatDpToPx")
fun Float.dpToPx(): Float = dpToPx(this)

/**
 * Whole pixels for a whole number of density-independent pixels.
 */
fun Int.dpToPx(): Int = dpToPx(toFloat()).roundToInt()

val Configuration.isPortrait: Boolean
    get() = orientation == Configuration.ORIENTATION_PORTRAIT

/**
 * Adds children with [create] or removes the last ones until there are [count], then binds each
 * child with its index.
 */
fun ViewGroup.generateViews(count: Int, create: (ViewGroup) -> Unit, bind: (index: Int, View) -> Unit) {
    // create must add one child to this group on every call; if it adds none, this loop never
    // ends.
    while (childCount < count) {
        create(this)
    }
    while (childCount > count) {
        removeViewAt(childCount - 1)
    }
    for (index in 0 until count) {
        bind(index, getChildAt(index))
    }
}

/**
 * The colour a theme attribute of this context resolves to.
 */
@ColorInt
fun Context.getAttrColor(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    // A reference attribute resolves to a colour resource, which is loaded for this context;
    // otherwise the resolved data holds the colour itself.
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}
