/*
 * Supplies a RecyclerView with the games of a matchday that happen in parallel to the shown match.
 * addItems replaces the backing list with a filtered subset of the given games and redraws all
 * rows. onCreateViewHolder inflates one row layout, and onBindViewHolder hands the game at that
 * position to MatchViewHolder.bindCourse. bindCourse shows the kickoff time for scheduled games
 * and the scores and game minute for all others, then loads both team logos with Glide. DateObject
 * is a small value class that compares day, month and year.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.BlitzTable

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.Data.Converters.DateConverter
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedMatchdayGameItem

import com.bumptech.glide.Glide

import java.util.Calendar

import timber.log.Timber

/**
 * data is the list every adapter method reads. addItems clears and refills this same reference, so
 * the list passed to the constructor changes with it.
 */
class ParallelGamesAdapter(val context: Context, val data: ArrayList<EmbeddedMatchdayGameItem>) : RecyclerView.Adapter<ParallelGamesAdapter.MatchViewHolder>() {

    override fun getItemCount(): Int = data.size

    fun addItems(items: List<EmbeddedMatchdayGameItem>) {

        // Clearing first means each call replaces the previous games rather than appending to
        // them.
        data.clear()

        val map = items.map{

            val calendar = Calendar.getInstance()

            try {
                calendar.time = DateConverter.toDate(it.scheduled)
            } catch (e: Exception) {
                Timber.e(e)
            }

            val date = DateObject(calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR))

            Pair(date, it)
        }

        // Only games without the own club are shown as parallel games
        data.addAll(items.filter {
            // This is a case-insensitive substring test on the canonical name of both sides. A
            // game is dropped when either the home or the away team matches.
            !(it.home.canonical.contains("salzburg",true) || it.away.canonical.contains("salzburg",true))
        })

        // Filtering can change any position, so the whole list is redrawn instead of single item
        // ranges.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MatchViewHolder, position: Int) {
        // The position indexes the filtered list, not the items originally given to addItems.
        holder.bindCourse(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_match_details_parallel_game, parent, false)
        return MatchViewHolder(view)
    }

    inner class MatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val homeName = itemView.findViewById<TextView>(R.id.parallel_game_home_name)
        private val awayName = itemView.findViewById<TextView>(R.id.parallel_game_away_name)

        private val homeScore = itemView.findViewById<TextView>(R.id.parallel_game_home_score)
        private val halftimeHomeScore = itemView.findViewById<TextView>(R.id.parallel_game_home_halftime_score)
        private val awayScore = itemView.findViewById<TextView>(R.id.parallel_game_away_score)
        private val halftimeAwayScore = itemView.findViewById<TextView>(R.id.parallel_game_away_halftime_score)

        private val homeLogo = itemView.findViewById<ImageView>(R.id.parallel_game_home_logo)
        private val awayLogo = itemView.findViewById<ImageView>(R.id.parallel_game_away_logo)

        private val weekDay = itemView.findViewById<TextView>(R.id.parallel_game_weekday)
        private val minuteOfGame = itemView.findViewById<TextView>(R.id.parallel_game_minute)

        /**
         * On equal length the second argument wins, so for two names of five characters each,
         * bindCourse shows the name rather than the canonical value.
         */
        private fun shorterTextOf(first: String, second: String): String =
                if (first.length >= second.length) second else first

        // Turns a relative logo path into an absolute URL with a fixed image size
        private fun prefixUrl(oldUrl: String): String =
                "http://www.football-club.example" + oldUrl.replace("{size}","120px")

        /**
         * Holders are recycled, so each branch sets the visibility of every view it uses.
         * Otherwise a row could keep hidden scores or a stale weekday from an earlier bind.
         */
        fun bindCourse(data: EmbeddedMatchdayGameItem) {

            awayName.text = shorterTextOf(data.away.canonical, data.away.name)
            homeName.text = shorterTextOf(data.home.canonical, data.home.name)

            if (data.state == "scheduled") {

                val calendar = Calendar.getInstance()
                calendar.time = DateConverter.toDate(data.scheduled)

                // For scheduled games the halftime fields are reused to show the kickoff hour and
                // minute. Only the minutes are padded: a kickoff at 9:05 gives "9" and "05".
                halftimeHomeScore.text = calendar.get(Calendar.HOUR_OF_DAY).toString()
                val minutes = calendar.get(Calendar.MINUTE)
                halftimeAwayScore.text = if (minutes < 10) "0$minutes" else "$minutes"

                // INVISIBLE, unlike GONE, keeps the space of the views so the row layout does not
                // shift.
                homeScore.visibility = View.INVISIBLE
                awayScore.visibility = View.INVISIBLE

                // DAY_OF_WEEK only yields the seven constants, but a when over an Int still needs
                // an else branch.
                weekDay.text = when(calendar.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.MONDAY -> itemView.context.getString(R.string.weekday_mon)
                    Calendar.TUESDAY -> itemView.context.getString(R.string.weekday_tue)
                    Calendar.WEDNESDAY -> itemView.context.getString(R.string.weekday_wed)
                    Calendar.THURSDAY -> itemView.context.getString(R.string.weekday_thu)
                    Calendar.FRIDAY -> itemView.context.getString(R.string.weekday_fri)
                    Calendar.SATURDAY -> itemView.context.getString(R.string.weekday_sat)
                    Calendar.SUNDAY ->itemView.context.getString(R.string.weekday_sun)
                    else -> ""
                }

                weekDay.visibility = View.VISIBLE
                minuteOfGame.visibility = View.GONE

            } else {

                weekDay.visibility = View.GONE
                minuteOfGame.visibility = View.VISIBLE
                homeScore.visibility = View.VISIBLE
                awayScore.visibility = View.VISIBLE

                homeScore.text = data.scores.final.home.toString()
                awayScore.text = data.scores.final.away.toString()
                halftimeHomeScore.text = data.scores.halftime.home.toString()
                halftimeAwayScore.text = data.scores.halftime.away.toString()

                // For live halves the value comes from the duration of the current half. Any state
                // not listed here, such as a finished game, hides the minute view and sets an
                // empty text.
                minuteOfGame.text = when(data.state) {
                    "fst-half" -> "${data.duration.firstHalf.minutes}"
                    "snd-half" -> "${data.duration.secondHalf.minutes}"
                    "halftime" -> itemView.context.getString(R.string.halftime)
                    else -> {
                        minuteOfGame.visibility = View.GONE
                        ""
                    }
                }
            }

            // prefixUrl replaces every "{size}" in the href with "120px" and prepends a fixed
            // host. For example, "/logos/{size}/a.png" becomes the host followed by
            // "/logos/120px/a.png".
            val homeImage = prefixUrl(data.home.links.logo.href)
            val awayImage = prefixUrl(data.away.links.logo.href)

            try{
                // An IllegalArgumentException logs the team name. Any other exception logs a
                // generic message. Both cases fall back to the ic_bundesliga drawable, so the row
                // never keeps a logo from its previous bind.
                Glide
                        .with(context)
                        .load(homeImage)
                        .into(homeLogo)
            } catch (e: IllegalArgumentException) {
                Timber.e("Kein Bildpfad für Team ${data.home.name} in den parallelen Spielen.")

                homeLogo.setImageResource(R.drawable.ic_bundesliga)
            } catch (e: Exception) {
                Timber.e("Bild konnte nicht geladen werden!")

                homeLogo.setImageResource(R.drawable.ic_bundesliga)
            }

            try{
                // The away logo is handled the same way as the home logo, in its own try block, so
                // a failure on one side does not stop the other side from loading.
                Glide
                        .with(context)
                        .load(awayImage)
                        .into(awayLogo)
            } catch (e: IllegalArgumentException) {
                Timber.e("Kein Bildpfad für Team ${data.away.name} in den parallelen Spielen.")

                awayLogo.setImageResource(R.drawable.ic_bundesliga)
            } catch (e: Exception) {
                Timber.e("Bild konnte nicht geladen werden!")

                awayLogo.setImageResource(R.drawable.ic_bundesliga)
            }

        }
    }

    /**
     * equals compares all three fields. hashCode joins year, month and day into digits, so year 1,
     * month 2, day 3 gives "123" and then 123. It returns 0 when the joined string is not a valid
     * Int. Equal objects build the same string and therefore the same hash.
     */
    class DateObject(val day: Int, val month: Int, val year: Int) {

        override fun hashCode(): Int {
            return "$year$month$day".toIntOrNull() ?: 0
        }

        override fun equals(other: Any?): Boolean {
            return other is DateObject && day == other.day &&
                    month == other.month && year == other.year
        }
    }
}
