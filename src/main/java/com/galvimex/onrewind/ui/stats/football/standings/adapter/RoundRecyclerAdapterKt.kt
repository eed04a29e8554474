/*
 * Holds the binding helpers shared by the standings holders: team-logo loading through Glide, and
 * three text styles. Each style helper switches between a plain and a highlighted text appearance
 * and sets the activated flag to match.
 */
@file:JvmName("RoundRecyclerAdapterKt")

package com.galvimex.onrewind.ui.stats.football.standings.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galvimex.onrewind.R

/**
 * A placeholder drawable covers the view while the request is pending. Glide.with(this) ties the
 * load to the lifecycle that hosts the view.
 */
internal fun ImageView.loadTeamLogo(url: String?) {
    Glide.with(this)
        .load(url)
        .apply(RequestOptions.placeholderOf(R.drawable.onrewind_stats_team_logo_placeholder))
        .into(this)
}

/**
 * Sets isActivated and the text appearance together, for false as well as true, so state left on a
 * recycled view is always overwritten.
 */
internal fun TextView.updateValueStyle(isSelected: Boolean) {
    isActivated = isSelected
    TextViewCompat.setTextAppearance(
        this,
        if (isSelected) R.style.OnRewind_Standings_Value_Highlighted
        else R.style.OnRewind_Standings_Value
    )
}

/**
 * Follows the same pattern with the main-value appearances, which bind points, aggregates and
 * single-match scores.
 */
internal fun TextView.updateMainValueStyle(isSelected: Boolean) {
    isActivated = isSelected
    TextViewCompat.setTextAppearance(
        this,
        if (isSelected) R.style.OnRewind_Standings_Value_Main_Highlighted
        else R.style.OnRewind_Standings_Value_Main
    )
}

/**
 * Follows the same pattern for team names, which every holder drives from isSelected.
 */
internal fun TextView.updateTeamNameStyle(isSelected: Boolean) {
    isActivated = isSelected
    TextViewCompat.setTextAppearance(
        this,
        if (isSelected) R.style.OnRewind_Standings_TeamName_Highlighted
        else R.style.OnRewind_Standings_TeamName
    )
}
