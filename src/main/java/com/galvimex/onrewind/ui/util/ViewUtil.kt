package com.galvimex.onrewind.ui.util

import android.content.res.Resources

/**
 * Converts density-independent pixels to pixels with the display's density.
 */
fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

@JvmName("floatDpToPx")
fun Float.dpToPx(): Float = dpToPx(this)
