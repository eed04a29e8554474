/*
 * Supplies match fixtures for the tests. matchJson writes one match in the data API's JSON, with
 * its state, kick-off time and extra fields as parameters, and match parses that JSON with Gson
 * into the app's match model. Times come from inHours, so a schedule stays relative to the moment
 * the test runs. For example, the default scheduled value inHours(-1.5) lies 1.5 × 3,600,000 =
 * 5,400,000 ms before now.
 */
package at.dordanix.android.AppMode.Default.Match

import at.dordanix.android.ResponseModels.EmbeddedMatchItem
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** An ISO time [hours] from now, as the data API writes it. */
fun inHours(hours: Double): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT).format(Date(System.currentTimeMillis() + (hours * 3_600_000).toLong()))

/**
 * A league match as the data API gives it (Home FC 2:1 Guest FC, minute 65), with events, line-ups, comments
 * and its own link; [extra] adds fields.
 */
fun matchJson(state: String = "snd-half", scheduled: String = inHours(-1.5), extra: String = "") = """{
  "unit":"matchday","matchday":"3","competition":"bundesliga","state":"$state","scheduled":"$scheduled",
  "home":{"name":"Home FC","canonical":"Home FC","microname":"HOM","_links":{"logo":{"href":"logos/{size}/h.png"}}},
  "away":{"name":"Guest FC","canonical":"Guest FC","microname":"GUE","_links":{"logo":{"href":"logos/{size}/g.png"}}},
  "location":{"name":"Arena"},"scores":{"final":{"home":2,"away":1},"halftime":{"home":1,"away":0}},
  "duration":{"fst-half":{"minutes":45,"extra":0},"snd-half":{"minutes":20,"extra":0}},
  "lineups":{"home":{"players":[{"name":"Keeper","shirt-number":"1"},{"name":"Striker","shirt-number":"9"}],"substitutes":[{"name":"Joker","shirt-number":"14"}]},
             "away":{"players":[{"name":"Back","shirt-number":"4"}],"substitutes":[]}},
  "events":{"fst-half":{"12":[{"event":"goal","type":"goal","team":"home","scorer":{"name":"Striker","team":"home"}}]},
            "snd-half":{"64":[{"event":"substitution","team":"home","player-in":"Joker","player-out":"Keeper"}],
                        "67":[{"event":"card","type":"yellow","team":"away","player":{"name":"Back","team":"away"}}]}},
  "comments":[{"title":"Goal!","text":"Striker scores","metadata":{"minute":12,"event":"goal","type":"goal"}}],
  "_links":{"self":{"href":"http://www.club-site.example/matches/7"}}$extra}"""

/**
 * Gson maps the JSON onto EmbeddedMatchItem. Fields passed through matchJson's extra argument are
 * written after _links, so they can repeat a key that appears earlier. The events test that waits
 * for exactly two items shows that the later value is the one kept.
 */
fun match(json: String = matchJson()): EmbeddedMatchItem = Gson().fromJson(json, EmbeddedMatchItem::class.java)
