/*
 * Draws a coloured rectangle behind each line of text. The rectangle starts at the line's left
 * edge and is as wide as that line's text plus padding on both sides.
 */
package at.dordanix.android.Helpers

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.LineBackgroundSpan

/**
 * Custom TextView Spannable with background & padding, left-aligned (PaddingBgCenterSpan centres).
 */
class PaddingBackgroundColorSpan(private val color: Int, private val padding: Int) : LineBackgroundSpan {

    /**
     * Reused across draw calls, so no Rect is allocated per line.
     */
    private val mRect: Rect = Rect()

    override fun drawBackground(c: Canvas, p: Paint, left: Int, right: Int, top: Int, baseline: Int,
                                bottom: Int, text: CharSequence, start: Int, end: Int, lnum: Int) {
        // Measures only this line's characters, from start to end, not the full layout width.
        val textWidth: Int = Math.round(p.measureText(text, start, end))
        val paintColor = p.color
        mRect[left - padding, top - if (lnum == 0) padding / 2 else -(padding / 2), left + textWidth + padding] =
            bottom + padding / 2
        // The paint's colour is saved and restored around the rectangle because the same Paint
        // goes on to draw the text.
        p.color = color
        c.drawRect(mRect, p)
        p.color = paintColor
    }
}
