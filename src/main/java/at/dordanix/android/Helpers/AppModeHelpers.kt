/*
 * Sets the app-wide mode through the APPLICATION globals and works out a match's match-day state.
 * gamedayDetection combines the time to kick-off, whether the match is today and its state string
 * into flags and a mode. It returns them in a Gameday and does not touch the globals itself.
 */
package at.dordanix.android.Helpers

import at.dordanix.android.APPLICATION
import at.dordanix.android.Data.Converters.DateConverter
import at.dordanix.android.ResponseModels.EmbeddedMatchItem
import at.dordanix.android.ResponseModels.Gameday

/** How long before kick-off a match day's live mode begins (line-ups, voting, match centre). */
private const val LIVE_LEAD_TIME = 60 * 60 * 1000L

fun modeDefault() = setMode(APPLICATION.AppMode.DEFAULT, APPLICATION.AppSubMode.DEFAULT)

fun modePreHome() = setMode(APPLICATION.AppMode.PREMATCH_HOME, APPLICATION.AppSubMode.DEFAULT)

fun modePreAway() = setMode(APPLICATION.AppMode.PREMATCH_AWAY, APPLICATION.AppSubMode.DEFAULT)

fun modeLive() = setMode(APPLICATION.AppMode.LIVE, APPLICATION.AppSubMode.POST_KICKOFF)

fun modeLivePreKickOff() = setMode(APPLICATION.AppMode.LIVE, APPLICATION.AppSubMode.PRE_KICKOFF)

/**
 * Every mode helper goes through here, so MODE and SUBMODE always change together.
 */
private fun setMode(mode: APPLICATION.AppMode, subMode: APPLICATION.AppSubMode) {
    APPLICATION.MODE = mode
    APPLICATION.SUBMODE = subMode
}

/**
 * The match-day state of [match] now. States: "scheduled", in play ("fst-half", "halftime", ...),
 * "final". A match is running from [LIVE_LEAD_TIME] before kick-off on its day until it is final;
 * before that, on its day, it is pre-match; once final, on its day, post-match.
 */
fun gamedayDetection(match: EmbeddedMatchItem): Gameday {
    // Milliseconds until kick-off, negative once the scheduled time has passed. toDate throws
    // ParseException for an unreadable schedule.
    val diff = DateConverter.toDate(match.scheduled).time - getCurrentTimeStamp()
    val dayOfGame = isStillDayOfGame(match)
    val state = match.state.lowercase()
    val competition = (match.competition ?: "").lowercase()
    val home = MatchItemAnalysis.homeIsRBS(match)

    // Any state other than scheduled and final counts as in play, whatever day the match is on.
    val inPlay = state != "scheduled" && state != "final"
    // For example, a scheduled match today 45 minutes away has a diff of 2,700,000 ms. That is at
    // most LIVE_LEAD_TIME (3,600,000), so the match is running. At 90 minutes away it is prematch
    // instead.
    val running = inPlay || (dayOfGame && state == "scheduled" && diff <= LIVE_LEAD_TIME)
    val postmatch = dayOfGame && state == "final"
    val prematch = dayOfGame && state == "scheduled" && !running

    // Running is checked first, so a match in play on another day still gives LIVE. A scheduled or
    // final match not dated today falls through to DEFAULT.
    val mode = when {
        running -> APPLICATION.AppMode.LIVE
        prematch -> if (home) APPLICATION.AppMode.PREMATCH_HOME else APPLICATION.AppMode.PREMATCH_AWAY
        postmatch -> APPLICATION.AppMode.POSTMATCH
        else -> APPLICATION.AppMode.DEFAULT
    }
    // kickoffHappened becomes true once the state leaves scheduled or the scheduled time is
    // reached, even while the feed still says scheduled.
    return Gameday(
        mode = mode,
        home = home,
        diff = diff,
        prematch = prematch,
        postmatch = postmatch,
        running = running,
        international = competition == "cl" || competition == "el",
        test = competition == "testspiel",
        kickoffHappened = state != "scheduled" || diff <= 0
    )
}
