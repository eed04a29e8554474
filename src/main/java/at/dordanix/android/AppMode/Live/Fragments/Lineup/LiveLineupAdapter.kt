/*
 * Shows a lineup of players in a RecyclerView and lets the user vote for a player by tapping the
 * star icon on a row. addItems replaces the list contents and redraws every row. setIsRBS switches
 * all rows between the accent-colored style with the star icon and a plain style without it, and
 * it only affects rows bound after the call. A tap calls postVote with the player's name. A
 * successful response sets alreadyVoted and hands the body to APPLICATION.VOTING, and later taps
 * then only show a notice.
 */
package at.dordanix.android.AppMode.Live.Fragments.Lineup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.APPLICATION
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedLineUpItem.LineupItem.PlayerItem

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The list passed in is cleared and refilled in place by addItems, not copied.
 */
class LiveLineupAdapter(context: Context, val data: ArrayList<PlayerItem>, val uid: String) : RecyclerView.Adapter<LiveLineupAdapter.Holder>() {

    val context: Context = context
    /**
     * Only a successful response sets this flag, and nothing here clears it, so the adapter
     * accepts one successful vote.
     */
    var alreadyVoted = false

    private var isRbs = false
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Clearing first makes the new items replace the old ones instead of being appended. An empty
     * list leaves the adapter empty.
     */
    fun addItems(items: List<PlayerItem>) {
        data.clear()
        for (item in items) {
            data.add(item)
        }
        notifyDataSetChanged()
    }

    fun setIsRBS(isRbs: Boolean) {
        this.isRbs = isRbs
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bindCourse(context, data[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveLineupAdapter.Holder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_match_details_lineup, parent, false)
        return Holder(v)
    }

    /**
     * Retrofit delivers these callbacks on Android's main thread, which the Toast calls need.
     */
    internal fun postVote(name: String) {
        RetroClient.getSwInstance().votePotm(uid, name).enqueue(object : Callback<LineupVotingResponse> {
            override fun onResponse(call: Call<LineupVotingResponse>, response: Response<LineupVotingResponse>?) {
                // A non-2xx status falls through silently and leaves alreadyVoted false, so the
                // user can tap again.
                if (response != null && response.isSuccessful) {
                    alreadyVoted = true
                    Toast.makeText(context, "Erfolgreich für Spieler gestimmt!", Toast.LENGTH_SHORT).show()
                    val r: LineupVotingResponse? = response.body()
                    // A successful response with an empty body still counts as voted, but
                    // observers get nothing.
                    if (r != null) {
                        APPLICATION.VOTING.postValue(r)
                    }
                }

            }
            // Network or conversion errors land here, and alreadyVoted stays unchanged.
            override fun onFailure(call: Call<LineupVotingResponse>, t: Throwable) {
                Toast.makeText(context, "Abstimmen fehlgeschlagen.", Toast.LENGTH_SHORT).show()
            }

        })
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var name: TextView = itemView.findViewById(R.id.item_lineup_aufstellung_playerName)
        private var number: TextView = itemView.findViewById(R.id.item_lineup_aufstellung_number)
        private var subSpacer: View = itemView.findViewById(R.id.lineup_sub_spacer)
        internal var favIcon: ImageView = itemView.findViewById(R.id.item_lineup_aufstellung_fav_icon)

        fun bindCourse(context: Context, data: PlayerItem, position: Int) {
            // The first entry after the starting eleven gets a spacer above it
            if (position == 11) {
                subSpacer.visibility = View.VISIBLE
            } else {
                // The spacer is hidden explicitly because a recycled holder may still show it from
                // position 11.
                subSpacer.visibility = View.GONE
            }
            if (isRbs) {
                favIcon.visibility = View.VISIBLE
                number.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent))
                name.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            } else {
                favIcon.visibility = View.GONE
                number.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                name.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))

            }

            name.text = data.name
            number.text = data.shirtNumber
            // A new listener is set on each bind so that the captured player matches the row's
            // current position.
            favIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (alreadyVoted) {
                        Toast.makeText(context, "Bereits abgestimmt.", Toast.LENGTH_SHORT).show()
                    } else {
                        // The star is switched on before the request is sent, and neither callback
                        // changes it.
                        favIcon.setImageResource(R.drawable.icon_star_on)
                        postVote(data.name)
                    }

                }
            })
        }
    }

}
