package com.galvimex.onrewind

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.caverock.androidsvg.SVG
import com.galvimex.onrewind.glide.SvgDecoder
import com.galvimex.onrewind.glide.SvgDrawableTranscoder
import com.galvimex.onrewind.mediacontroller.IconStorage
import io.reactivex.Scheduler
import io.reactivex.Single
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * Caches drawables by caller-chosen key; entries are only added, never evicted, so the map grows
 * with every distinct key loaded.
 */
internal class IconStorageImpl(
    context: Context,
    private val bgScheduler: Scheduler
) : IconStorage {

    private val requestBuilder: RequestManager = Glide.with(context)
    private val storage: ConcurrentHashMap<String, Drawable> = ConcurrentHashMap()

    init {
        // No generated Glide module registers the SVG pipeline (no annotation processor runs), so
        // the storage, one per SDK, does it for the .svg icons it loads. Prepended, so an SVG is
        // not taken for a bitmap first; other images fail to parse as SVG and fall through.
        Glide.get(context).registry
            .register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
            .prepend(InputStream::class.java, SVG::class.java, SvgDecoder())
    }

    /**
     * A null key is never cached, so both lookups treat it as a miss rather than throwing.
     */
    override fun hasInCache(key: String?): Boolean {
        return key != null && storage.containsKey(key)
    }

    override fun getCachedIcon(key: String?): Drawable? {
        return if (key != null) {
            storage[key]
        } else null
    }

    override fun loadIcon(key: String, url: String, width: Int, height: Int): Single<Drawable> {
        // fromFuture blocks its subscribing thread until Glide finishes, which is why subscription
        // is moved to bgScheduler; the cache is filled only on success.
        return Single.fromFuture(requestBuilder.load(url).submit(width, height))
            .subscribeOn(bgScheduler)
            .doOnSuccess { storage[key] = it }
    }
}
