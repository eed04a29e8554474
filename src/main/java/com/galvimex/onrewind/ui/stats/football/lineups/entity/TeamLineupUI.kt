/*
 * Groups one team's tactic, coach, optional logo, field players, side flag, starting and
 * substitute pages.
 */
package com.galvimex.onrewind.ui.stats.football.lineups.entity

data class TeamLineupUI(
    val tactic: String,
    val coachName: String,
    val teamLogo: String?,
    val fieldPlayers: List<PlayerInfoUI>,
    val isHome: Boolean,
    val startup: LineupPage,
    val substitutes: LineupPage
)
