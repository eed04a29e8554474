/*
 * Binds one player row: the shirt number goes into one text view and the name into another,
 * optionally followed by inline event icons. When icons are on, the name is built once as a
 * SpannableStringBuilder and stored in the data's spannable field, so later binds of the same data
 * reuse it. The built text holds a goal icon, a styled bracketed goal count when there is more
 * than one goal, and then card and substitution icons. Each icon is a bitmap sized from the name
 * view's font metrics and placed over padding spaces by an ImageSpan.
 */
package com.galvimex.onrewind.ui.stats.football.lineups.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.base.adapter.BindableViewHolder
import com.galvimex.onrewind.ui.stats.football.lineups.entity.PlayerInfoUI
import kotlin.math.roundToInt

class PlayerViewHolder(
    root: View,
    private val displayIcons: Boolean,
) : BindableViewHolder<PlayerInfoUI>(root) {

    private val playerNumber: TextView = root.findViewById(R.id.playerNumber)
    private val playerName: TextView = root.findViewById(R.id.playerName)

    /**
     * Computed from the name view's typeface and text size the first time a name is built, then
     * reused for every later bind of this holder.
     */
    private var fontMetrics: Paint.FontMetrics? = null

    override fun onBind(data: PlayerInfoUI) {
        playerNumber.text = data.shirtNumber
        if (displayIcons) {
            // A cached spannable is used as is, so changes to goals or cards on the same data
            // object after its first build do not show.
            playerName.text = data.spannable ?: SpannableStringBuilder(data.name).apply {
                val fontMetrics = fontMetrics ?: Paint().apply {
                    typeface = playerName.typeface
                    textSize = playerName.textSize
                }.fontMetrics.also {
                    fontMetrics = it
                }
                val icons = mutableListOf<Int>()

                if (data.goals > 0) {
                    addIcon(playerNumber.context, this, R.drawable.onrewind_ic_goal, fontMetrics)
                    // For example, 3 goals append the goal icon and then "(3)", with the brackets
                    // and the digit in separate styles. A single goal shows only the icon.
                    if (data.goals > 1) {
                        val openBracketSpan = TextAppearanceSpan(
                            playerName.context, R.style.OnRewind_Lineups_PlayerShirt_Goals
                        )
                        val closeBracketSpan = TextAppearanceSpan(
                            playerName.context, R.style.OnRewind_Lineups_PlayerShirt_Goals
                        )
                        val goalValueSpan = TextAppearanceSpan(
                            playerName.context, R.style.OnRewind_Lineups_PlayerShirt_Goals_Value
                        )

                        val goalValue = data.goals.toString()

                        append("(")
                        // The range length - 1 to length covers only the bracket that was just
                        // appended.
                        setSpan(openBracketSpan, length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        append(goalValue)
                        setSpan(goalValueSpan, length - goalValue.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        append(")")
                        setSpan(closeBracketSpan, length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                // Icons follow any goal markers in this order: yellow card, substituted in,
                // substituted out, red card.
                if (data.hasYellowCard) icons.add(R.drawable.onrewind_ic_yellow_card)
                if (data.isSubstitutedIn) icons.add(R.drawable.onrewind_ic_sub_in)
                if (data.isSubstitutedOut) icons.add(R.drawable.onrewind_ic_sub_out)
                if (data.hasRedCard) icons.add(R.drawable.onrewind_ic_red_card)

                icons.forEach { addIcon(playerNumber.context, this, it, fontMetrics) }

                data.spannable = this
            }
        } else {
            playerName.text = data.name
        }
    }

    private fun addIcon(
        context: Context,
        stringBuilder: SpannableStringBuilder,
        @DrawableRes drawableId: Int,
        metrics: Paint.FontMetrics
    ) {
        // For example, a builder of length 5 grows to 9, and the image spans indices 6 to 8 (end
        // exclusive), so the spaces at 5 and 8 stay visible.
        val whitespaceLength = 4
        stringBuilder.append(" ".repeat(whitespaceLength))
        // The image covers the inner spaces, leaving one space of padding on each side
        stringBuilder.setSpan(
            ImageSpan(context, getBitmap(context, drawableId, metrics), ImageSpan.ALIGN_BOTTOM),
            stringBuilder.length - whitespaceLength + 1,
            stringBuilder.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private fun getBitmap(
        context: Context,
        @DrawableRes drawableId: Int,
        fontMetrics: Paint.FontMetrics,
    ): Bitmap {
        // requireNotNull throws IllegalArgumentException if getDrawable returns null.
        val drawable = requireNotNull(context.getDrawable(drawableId))

        // Icon height is 70% of the font ascent
        val defaultSize = 0.70F * -fontMetrics.ascent

        // The width keeps the drawable's aspect ratio at the icon height. The extra
        // fontMetrics.bottom rows stay transparent beneath the drawing, which lifts the
        // bottom-aligned icon above the line's lowest edge. For example, ascent -40 gives a height
        // of 28, a 24x24 drawable gives a width of 28, and bottom 10 makes the bitmap 28x38.
        val bitmap = Bitmap.createBitmap(
            (defaultSize * drawable.intrinsicWidth / drawable.intrinsicHeight).toInt(),
            (defaultSize + fontMetrics.bottom).toInt(),
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        // The drawable is drawn into the top defaultSize rows, and the rows below are left empty
        // as padding.
        drawable.setBounds(
            0,
            0,
            (defaultSize * drawable.intrinsicWidth / drawable.intrinsicHeight).roundToInt(),
            defaultSize.roundToInt()
        )
        drawable.draw(canvas)

        return bitmap
    }
}
