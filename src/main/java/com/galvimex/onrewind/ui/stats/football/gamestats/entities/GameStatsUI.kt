/*
 * Holds each section GameStatsViewModel builds for a game: score, possession, shots, four general
 * stat rows and cards.
 */
package com.galvimex.onrewind.ui.stats.football.gamestats.entities

class GameStatsUI(
    val scoreUI: StatsTeamScoreUI,
    val possessionUI: StatsPossessionUI,
    val shotsUI: StatsShotsUI,
    val cornersUI: StatsGeneraUI,
    val freeKicksUI: StatsGeneraUI,
    val offsidesUI: StatsGeneraUI,
    val foulsUI: StatsGeneraUI,
    val cardsUI: StatsCardsUI
)
