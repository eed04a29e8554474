/*
 * Caches and loads drawable icons by key, with a synchronous cache check and an asynchronous
 * Single-based load.
 */
package com.galvimex.onrewind.mediacontroller

import android.graphics.drawable.Drawable
import io.reactivex.Single

interface IconStorage {

    fun hasInCache(key: String?): Boolean
    fun getCachedIcon(key: String?): Drawable?

    fun loadIcon(key: String,
                 url: String,
                 width: Int = SIZE_ORIGINAL,
                 height: Int = SIZE_ORIGINAL
    ): Single<Drawable>

    companion object {

        // Int.MIN_VALUE, the same value as Glide's Target.SIZE_ORIGINAL, is the default for both
        // size parameters of loadIcon.
        const val SIZE_ORIGINAL = Int.MIN_VALUE
    }
}
