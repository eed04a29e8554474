/*
 * Glide decoder that parses an input stream into an SVG resource and, when a target size is given,
 * sets the document to that size.
 */
package com.galvimex.onrewind.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.request.target.Target
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

class SvgDecoder : ResourceDecoder<InputStream, SVG> {

    override fun decode(source: InputStream,
                        width: Int, height: Int,
                        options: Options): Resource<SVG> {
        try {
            val svg = SVG.getFromInputStream(source)

            // Resizes only when both sides are given, so width 200 with height SIZE_ORIGINAL keeps
            // the SVG's own dimensions.
            if (width != Target.SIZE_ORIGINAL
                && height != Target.SIZE_ORIGINAL) {
                svg.documentWidth = width.toFloat()
                svg.documentHeight = height.toFloat()
            }

            return SimpleResource(svg)
        } catch (e: SVGParseException) {
            throw IOException("Cannot load SVG from stream", e)
        }
    }

    /**
     * Claims every stream without inspecting it, so input that is not SVG reaches decode and fails
     * there.
     */
    override fun handles(source: InputStream, options: Options): Boolean = true
}
