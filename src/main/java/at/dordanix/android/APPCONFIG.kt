/*
 * Holds app-wide constants: which international competition the season's standings use, and one
 * Category per push topic, each pairing two keys. All values are vals built once, so nothing here
 * changes at runtime.
 */
package at.dordanix.android

/**
 * App-wide settings: the international competition of the season and the push categories.
 */
object APPCONFIG {

    /** Names must equal the standings keys "CL" and "EL". */
    enum class Competitions { CL, EL }

    /** Season 2021-2022. */
    val INTERNATIONAL_COMPETITION: Competitions = Competitions.CL

    /**
     * Each Category below is a fixed pair, and all keys on each side are distinct, so one
     * preference switch maps to exactly one user attribute.
     */
    object PushCategory {

        /**
         * [attribute] is the key of the switch in the default shared preferences, [settingsKey] the
         * Batch user attribute (letters, digits and "_", at most 30). The push archive groups by the
         * Batch keys news, recommendations and aktion.
         */
        class Category(val attribute: String, val settingsKey: String)

        val GAMEDAY_CARDS = Category("PUSH_GAMEDAY_CARDS", "gameday_cards")
        val GAMEDAY_GOALS = Category("PUSH_GAMEDAY_GOALS", "gameday_goals")
        val GAMEDAY_LINEUP = Category("PUSH_GAMEDAY_LINEUP", "gameday_lineup")
        val GAMEDAY_KICKOFF = Category("PUSH_GAMEDAY_KICKOFF", "gameday_kickoff")
        val STADIUM = Category("PUSH_STADIUM", "stadium")
        val NEWS = Category("PUSH_NEWS", "news")
        val RECOMMENDATIONS = Category("PUSH_RECOMMENDATIONS", "recommendations")
        /**
         * HINTS is the only category whose second key does not follow its first: PUSH_HINTS pairs
         * with aktion.
         */
        val HINTS = Category("PUSH_HINTS", "aktion")
        val LIVESTREAM_MATCHES = Category("PUSH_LIVESTREAM_MATCHES", "livestream_matches")
        val LIVESTREAM_PRESS = Category("PUSH_LIVESTREAM_PRESS", "livestream_press")
        val LIVESTREAM_EVENTS = Category("PUSH_LIVESTREAM_EVENTS", "livestream_events")
    }
}
