/*
 * Shows a match's events in a RecyclerView, one row per MatchDetailEventsModel, with four layouts
 * chosen by the event string. getItemViewType turns event into a code from 0 to 3,
 * onCreateViewHolder inflates the layout for that code, and onBindViewHolder casts the holder by
 * the same code and calls its bindCourse. The adapter keeps the list it was given, and addItems
 * replaces that list's content in place. Each holder fills either the home or the away columns of
 * its row and blanks the other side, because rows are reused for different events.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Events

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.R

/**
 * data is the caller's own list object, so changes made by addItems are also visible to whoever
 * passed it in.
 */
class MatchEventsAdapter(val context: Context,
                         val data : ArrayList<MatchDetailEventsModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Empties and refills the shared list rather than swapping it, then notifyDataSetChanged
     * rebinds every visible row, since no finer change information is sent.
     */
    fun addItems(items: List<MatchDetailEventsModel>) {
        data.clear()
        items.forEach {
            data.add(it)
        }
        notifyDataSetChanged()
    }

    /**
     * These codes must agree with the branches in onCreateViewHolder and onBindViewHolder. Any
     * event not listed, goals included, gets 0: "card" gives 1, while "goal" or an unknown value
     * gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position].event) {
            "card" -> 1
            "substitution" -> 2
            "highlight" -> 3
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // itemViewType is the code the holder was created for, so each cast matches the class
        // onCreateViewHolder built for that code.
        when(holder.itemViewType){
            0 -> (holder as GoalViewHolder).bindCourse(data[position])
            1 -> (holder as CardViewHolder).bindCourse(data[position])
            2 -> (holder as SubstitutionViewHolder).bindCourse(data[position])
            3 -> (holder as HighlightViewHolder).bindCourse(data[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Code 0, and any code not listed, falls back to the goal layout.
        return when (viewType) {
            1 -> CardViewHolder(inflater.inflate(R.layout.item_match_details_event_card, parent,false))
            2 -> SubstitutionViewHolder(inflater.inflate(R.layout.item_match_details_event_substitution, parent,false))
            3 -> HighlightViewHolder(inflater.inflate(R.layout.item_match_details_event_highlight, parent,false))
            else -> GoalViewHolder(inflater.inflate(R.layout.item_match_details_event_goal, parent, false))
        }
    }

    inner class GoalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val minute : TextView = itemView.findViewById(R.id.events_goal_minute)
        private val homeName : TextView = itemView.findViewById(R.id.events_goal_homescorer)
        private val homeAssist : TextView = itemView.findViewById(R.id.events_goal_homeassist)
        private val awayName : TextView = itemView.findViewById(R.id.events_goal_awayscorer)
        private val awayAssist : TextView = itemView.findViewById(R.id.events_goal_awayassist)
        private val goalIcon : ImageView = itemView.findViewById(R.id.events_goal_icon)

        fun bindCourse(data : MatchDetailEventsModel) {
            minute.text = "${data.minute}'"

            // An own goal is shown on the side of the team that benefits from it
            val isHome = (data.scorer?.team == "home" && data.type != "own") || (data.scorer?.team == "away" && data.type == "own")

            // Example: a scorer on team "away" with type "own" gives isHome true, so the name goes
            // in the home column. With no scorer, both tests fail and the row takes the away side
            // with no name.
            if (isHome) {
                // Rows are recycled, so the other side is cleared when the chosen side is written.
                awayName.text = ""
                awayAssist.text = ""
                homeName.text = data.scorer?.name
                // The assist line is the resource text with {PLAYER} replaced by the assist's
                // name. Without an assist it is set to empty, so no name is carried over from a
                // reused row.
                homeAssist.text = (if(data.assist != null) context.getString(R.string.match_event_goal_subtitle).replace("{PLAYER}", data.assist?.name ?: "") else "")
            } else {
                homeName.text = ""
                homeAssist.text = ""
                awayName.text = data.scorer?.name
                awayAssist.text = (if(data.assist != null) context.getString(R.string.match_event_goal_subtitle).replace("{PLAYER}", data.assist?.name ?: "") else "")
            }

            // The icon is set on every bind, and any type not listed gets the plain goal icon.
            when (data.type) {
                "own" -> {
                    goalIcon.setImageResource(R.drawable.events_icon_owngoal)
                }
                "penalty" -> {
                    goalIcon.setImageResource(R.drawable.events_icon_penalty)
                }
                "penalty-missed" -> {
                    goalIcon.setImageResource(R.drawable.events_icon_penalty_missed)
                    // A missed penalty replaces the assist line written above with the
                    // missed-penalty subtitle, on the scorer's side.
                    if (isHome) {
                        homeAssist.text = context.getString(R.string.events_penalty_missed_subtitle)
                    } else {
                        awayAssist.text = context.getString(R.string.events_penalty_missed_subtitle)
                    }
                }
                else -> {
                    goalIcon.setImageResource(R.drawable.events_icon_goal)
                }
            }
        }
    }

    inner class HighlightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val minute : TextView = itemView.findViewById(R.id.events_highlight_minute)
        private val homeName : TextView = itemView.findViewById(R.id.events_highlight_homescorer)
        private val homeSubtitle : TextView = itemView.findViewById(R.id.events_highlight_homesubtitle)
        private val awayName : TextView = itemView.findViewById(R.id.events_highlight_awayscorer)
        private val awaySubtitle : TextView = itemView.findViewById(R.id.events_highlight_awaysubtitle)
        private val goalIcon : ImageView = itemView.findViewById(R.id.events_highlight_icon)

        /**
         * The side depends only on player.team. A null player, or any team other than "home", puts
         * the name in the away column.
         */
        fun bindCourse(data : MatchDetailEventsModel) {
            minute.text = "${data.minute}'"

            val isHome = data.player?.team == "home"

            if (isHome) {
                awayName.text = ""
                homeName.text = data.player?.name
            } else {
                homeName.text = ""
                awayName.text = data.player?.name
            }
            // Both subtitles are cleared on every bind, and only the penalty-missed branch below
            // refills one of them.
            homeSubtitle.text = ""
            awaySubtitle.text = ""

            when (data.type) {
                "penalty-missed" -> {
                    goalIcon.setImageResource(R.drawable.events_icon_penalty_missed)
                   if (isHome) {
                       homeSubtitle.text = context.getString(R.string.events_penalty_missed_subtitle)
                   } else {
                       awaySubtitle.text = context.getString(R.string.events_penalty_missed_subtitle)
                   }
                }
                else -> {
                    // Resource 0 clears the image, so a reused row does not keep a previous icon.
                    goalIcon.setImageResource(0)
                }
            }
        }
    }

    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardIcon : ImageView = itemView.findViewById(R.id.events_card_icon)
        private val minute : TextView = itemView.findViewById(R.id.events_card_minute)
        private val homeName : TextView = itemView.findViewById(R.id.events_card_home)
        private val awayName : TextView = itemView.findViewById(R.id.events_card_away)


        /**
         * As in the highlight row, any player team other than "home", or no player at all, goes to
         * the away column.
         */
        fun bindCourse(data : MatchDetailEventsModel) {
            minute.text = "${data.minute}'"

            if (data.player?.team == "home") {
                awayName.text = ""
                homeName.text = data.player?.name
            } else {
                homeName.text = ""
                awayName.text = data.player?.name
            }

            // "yellow-red" has its own icon. Any other unknown type gets resource 0, which clears
            // the icon.
            cardIcon.setImageResource(
                when (data.type) {
                    "red" -> R.drawable.events_icon_redcard
                    "yellow" -> R.drawable.events_icon_yellowcard
                    "yellow-red" -> R.drawable.events_icon_redyellowcard
                    else -> 0

                }
            )
        }
    }

    inner class SubstitutionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val minute : TextView = itemView.findViewById(R.id.events_sub_minute)
        private val homeIn : TextView = itemView.findViewById(R.id.events_sub_homeIn)
        private val homeOut : TextView = itemView.findViewById(R.id.events_sub_homeOut)
        private val awayIn : TextView = itemView.findViewById(R.id.events_sub_awayIn)
        private val awayOut : TextView = itemView.findViewById(R.id.events_sub_awayOut)


        /**
         * The side comes from the event's own team field, not from a PlayerInfo, and anything
         * other than "home" is treated as away.
         */
        fun bindCourse(data : MatchDetailEventsModel) {
            minute.text = "${data.minute}'"

            if (data.team == "home") {
                awayIn.text = ""
                awayOut.text = ""
                homeIn.text = data.playerIn
                // The incoming player is shown bare, while the outgoing one is placed into the
                // substitution subtitle text at {PLAYER}.
                homeOut.text = context.getString(R.string.match_event_substitution_subtitle).replace("{PLAYER}", data.playerOut)
            } else {
                homeIn.text = ""
                homeOut.text = ""
                awayIn.text = data.playerIn
                awayOut.text = context.getString(R.string.match_event_substitution_subtitle).replace("{PLAYER}", data.playerOut)
            }
        }
    }
}
