/*
 * Loads images into an ImageView with Glide. The two-argument overload passes placeholder 0, which
 * means no placeholder is set.
 */
package com.galvimex.onrewind.ui.bindings

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlin.jvm.JvmStatic

object ImageBindings {
    @JvmStatic
    fun loadIcon(iv: ImageView, url: String?) = loadIcon(iv, url, 0)

    @JvmStatic
    fun loadIcon(iv: ImageView, url: String?, placeholder: Int) {
        url?.apply {
            Glide.with(iv)
                .load(this)
                .apply {
                    if (placeholder != 0) {
                        apply(RequestOptions.placeholderOf(placeholder))
                    }
                }.into(iv)
        } ?: Glide.with(iv).load(placeholder).into(iv)
    }
}
