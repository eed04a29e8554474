/*
 * Shows standings rows in a RecyclerView from a list it shares with its caller; addItems replaces
 * that list's contents and redraws every row. One layout is used for all rows, chosen from
 * layoutVariant and isBlitz. Each Holder looks up its views once, and bindCourse fills in rank,
 * team, games, goals, points and the logo, which Glide loads.
 */
package at.dordanix.android.AppMode.Default.Season.Tabelle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.R
import at.dordanix.android.ResponseModels.StandingsContainer

import com.bumptech.glide.Glide

import timber.log.Timber

class StandingsAdapter(
        val context: Context,
        val data: ArrayList<StandingsContainer.Position>,
        private val layoutVariant: Int = 0,
        val isBlitz: Boolean = false
) : RecyclerView.Adapter<StandingsAdapter.Holder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Every row reports the same type, so onCreateViewHolder picks a single layout for the whole
     * list.
     */
    override fun getItemViewType(position: Int): Int {
        return layoutVariant
    }

    fun addItems(items: List<StandingsContainer.Position>) {
        data.clear()
        for (item in items) {
            data.add(item)
        }

        // A full refresh with no item-level diffing: every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Marked non-recyclable, so bound holders are not put back in the pool for reuse by other
        // positions.
        holder.setIsRecyclable(false)
        holder.bindCourse(context, data[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Variant 0 picks the blitz or the normal row depending on isBlitz; any other value, for
        // example 1, picks the home layout.
        val layout =
                if (viewType == 0) {
                    if (isBlitz) R.layout.item_blitz_standings
                    else R.layout.item_standings
                } else {
                    R.layout.item_home_standings
                }

        val v = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return Holder(v)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These views are non-null, so each of the three layouts must contain them, or creating
         * the holder fails; divider is nullable because a layout may lack it.
         */
        private val rankTextView: TextView = itemView.findViewById(R.id.item_standings_rank_textView)
        private val teamNameTextView: TextView = itemView.findViewById(R.id.item_standings_team_textView)
        private val teamGamesTextView: TextView = itemView.findViewById(R.id.item_standings_games_textView)
        private val scoreTextView: TextView = itemView.findViewById(R.id.item_standings_score_textView)
        private val pointsTextView: TextView = itemView.findViewById(R.id.item_standings_points_textView)
        private val teamLogo: ImageView = itemView.findViewById(R.id.item_standings_teamIcon_imageView)

        private val divider: View? = itemView.findViewById(R.id.divider)

        fun bindCourse(context: Context, data: StandingsContainer.Position, position: Int) {
            // The divider is shown only on the row at adapter index 6, the seventh row.
            divider?.visibility = if (position == 6) View.VISIBLE else View.GONE

            rankTextView.text = data.position.toString()
            teamNameTextView.text = data.embedded.team.name
            teamGamesTextView.text = data.matches.toString()
            // For example, 12 goals for and 5 against display as "12:5".
            scoreTextView.text = "${data.goals.goalsFor}:${data.goals.goalsAgainst}"
            pointsTextView.text = data.points.toString()

            // An IllegalArgumentException is logged as a missing image path, and any other
            // exception is logged generically; in both cases the row still shows its text.
            try {
                Glide.with(context)
                        .load(data.embedded.team.links.logo.href)
                        .into(teamLogo)
            } catch (e: IllegalArgumentException) {
                Timber.e("Kein Bildpfad für Team Logo ${data.embedded.team.name}")
            } catch (e: Exception) {
                Timber.e("Bild konnte nicht geladen werden!")
            }
        }
    }
}
