/*
 * Shows one player's marker in a lineup: a shirt number plus icons for substitution, captaincy,
 * goals and one card. Assigning a PlayerInfoUI to data calls updateUI, which sets the text and
 * visibility of every child from that item. The layout is inflated in init before the child views
 * are looked up.
 */
package com.galvimex.onrewind.ui.stats.football.lineups.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvimex.onrewind.R
import com.galvimex.onrewind.ui.stats.football.lineups.entity.PlayerInfoUI

class LineupItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigning null leaves the previous player's values on screen, because updateUI runs only for
     * a non-null value.
     */
    var data: PlayerInfoUI? = null
        set(value) {
            field = value
            value?.apply { updateUI(value) }
        }

    /**
     * Kotlin runs init blocks and property initializers in the order they are declared, so this
     * must stay above the findViewById fields; otherwise they would look up children that have not
     * been inflated yet.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.onrewind_view_lineup_item, this, true)
    }

    private val shirtNumber: TextView = findViewById(R.id.shirt)
    private val iconSubstitutionOut: ImageView = findViewById(R.id.ic_sub_out)
    private val iconCard: ImageView = findViewById(R.id.ic_card)
    private val iconCaptain: ImageView = findViewById(R.id.ic_captain)
    private val iconGoal: ImageView = findViewById(R.id.ic_goal)
    private val goalsCount: TextView = findViewById(R.id.goals_count)

    private fun updateUI(item: PlayerInfoUI) {
        shirtNumber.text = item.shirtNumber
        // INVISIBLE keeps the icon's space in the layout, while the other icons use GONE and give
        // up their space.
        iconSubstitutionOut.visibility = if (item.isSubstitutedOut) View.VISIBLE else View.INVISIBLE
        iconCaptain.visibility = if (item.isCaptain) View.VISIBLE else View.GONE
        iconGoal.visibility = if (item.goals > 0) View.VISIBLE else View.GONE
        // The count appears only from two goals up, so one goal shows just the icon; for example,
        // goals = 3 shows the icon and "(3)".
        goalsCount.visibility = if (item.goals > 1) View.VISIBLE else View.GONE
        // The span covers indices 1 to length - 1, which is only the digits inside the
        // parentheses; for "(12)", length is 4, so the span is [1, 3).
        val span = SpannableString.valueOf("(${item.goals})").apply {
            setSpan(TextAppearanceSpan(context, R.style.OnRewind_Lineups_PlayerShirt_Goals_Value), 1, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        goalsCount.text = span
        // Yellow is checked first, so if both flags are set only the yellow card shows.
        if (item.hasYellowCard) {
            iconCard.setImageResource(R.drawable.onrewind_ic_yellow_card)
            iconCard.visibility = View.VISIBLE
        } else if (item.hasRedCard) {
            iconCard.setImageResource(R.drawable.onrewind_ic_red_card)
            iconCard.visibility = View.VISIBLE
        } else {
            iconCard.visibility = View.GONE
        }
    }
}
