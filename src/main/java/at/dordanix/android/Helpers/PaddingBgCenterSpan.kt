package at.dordanix.android.Helpers

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.LineBackgroundSpan

/**
 * Custom TextView Spannable with background & padding
 */
class PaddingBgCenterSpan(private val color: Int, private val padding: Int) : LineBackgroundSpan {

    private val mRect: Rect = Rect()

    override fun drawBackground(c: Canvas, p: Paint, left: Int, right: Int, top: Int, baseline: Int,
                                bottom: Int, text: CharSequence, start: Int, end: Int, lnum: Int) {
        // Get current text width and pen color
        val textWidth: Int = Math.round(p.measureText(text, start, end))
        val paintColor = p.color
        // Offset that centers the text horizontally between left and right.
        val lastLeft: Int = (right - left - textWidth) / 2

        // Draw the background
        mRect[lastLeft - padding * 2, top - if (lnum == 0) padding / 2 else -(padding / 2), lastLeft + textWidth + padding * 2] =
            bottom + padding / 2
        // The shared paint is recolored for the rectangle and then restored so the text keeps its
        // own color.
        p.color = color
        c.drawRect(mRect, p)
        // Restore the original pen color
        p.color = paintColor
    }
}
