/*
 * A RecyclerView adapter that lists voting players with their share of the votes and lets the user
 * vote for one by tapping its row while isActive is true. addItems fills the shared data list and
 * sorts it with the highest share first. Each Holder shows a star when given_vote.json records a
 * vote for that player on the current day. A tap calls persistVote and then postVote. postVote
 * sends the name with uid and, on success, passes the response to reloadFnct and
 * APPLICATION.VOTING.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Events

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
import at.dordanix.android.AppMode.Live.Fragments.Lineup.LineupVotingResponse
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.Data.VotingMemory
import at.dordanix.android.Persistence.Storage
import at.dordanix.android.R

import com.bumptech.glide.Glide

import java.util.Calendar

import kotlin.math.roundToInt

import org.jetbrains.anko.setTextColor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class VotingListAdapter(val context: Context, val data: ArrayList<VotingFragment.VotingPlayerItem>, val uid: String, val isActive: Boolean, val reloadFnct: (LineupVotingResponse) -> Unit) : RecyclerView.Adapter<VotingListAdapter.Holder>() {

    /**
     * This becomes true only once postVote gets a successful response.
     */
    private var alreadyVoted = false

    override fun getItemCount() = data.size
    fun addItems(items: List<VotingFragment.VotingPlayerItem>) {
        data.clear()
        items.forEach { data.add(it) }
        // The sort key 100 - percentage puts larger shares first; for example, 0.6 gives 99.4 and
        // 0.2 gives 99.8, so 0.6 comes first. sortBy is stable, so equal shares keep their input
        // order.
        if (data.size > 1) data.sortBy { 100 - it.percentage }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = data[position]

        holder.bindCourse(context, data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        return Holder(inflater.inflate(R.layout.item_voting, parent, false))
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val name = itemView.findViewById<TextView>(R.id.item_voting_playerName)
        private val percentage = itemView.findViewById<TextView>(R.id.item_voting_percentage)
        private val portrait = itemView.findViewById<ImageView>(R.id.item_voting_player_image)
        private val subSpacer = itemView.findViewById<View>(R.id.item_voting_sub_spacer)
        private val favIcon = itemView.findViewById<ImageView>(R.id.item_voting_fav_icon)
        /**
         * This captures the layout's own star drawable, so a row can be reset to it.
         */
        private val defaultFavIcon = favIcon.drawable

        private fun observeAlreadySentVote(playerName:String) {
            // The result is treated as nullable; with no stored vote, the year and day are
            // compared against 0 and the player against null, so no star is shown.
            val given_vote = Storage.readFile(context, "given_vote.json", VotingMemory::class.java)

            // Both the year and the day of the year must match today, so a vote on the same day of
            // the year in an earlier year does not count.
            val onSameYear = (Calendar.getInstance().get(Calendar.YEAR) == (given_vote?.year ?: 0))
            val onSameDay = (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == (given_vote?.dayOfYear ?: 0))
            val samePlayer = (playerName == given_vote?.player)

            // The star is switched on here or reset to the layout's icon, so a recycled row does
            // not keep a star from an earlier player.
            if (onSameYear && onSameDay && samePlayer) {
                favIcon.setImageResource(R.drawable.icon_star_on)
            } else {
                favIcon.setImageDrawable(defaultFavIcon)
            }
        }

        fun bindCourse(context: Context, data: VotingFragment.VotingPlayerItem) {

            subSpacer.visibility = View.GONE
            // The colours are set on every bind, so each row looks the same whatever it showed
            // before.
            name.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            percentage.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))

            name.text = data.name
            // The share is stored as a fraction; for example, 0.456 becomes 45.6, rounds to 46 and
            // shows "46%".
            percentage.text = "${(data.percentage*100).roundToInt()}%"

            if (data.image != null) {
                try {
                    Glide.with(context)
                            .load(data.image)
                            .into(portrait)
                } catch (e: IllegalArgumentException) {
                    Timber.e("Kein Bild für das Voting verfügbar.")
                } catch (e: Exception) {
                    Timber.e("Kein Bild für das Voting verfügbar.")
                }
            }

            // This runs on every bind, so the star follows the stored vote and not the row's
            // previous player.
            observeAlreadySentVote(data.name)


            if (isActive) {
                favIcon.visibility = View.VISIBLE
                itemView.setOnClickListener {

                    // The vote is written locally before the request goes out, so it stays stored
                    // even if postVote fails. The star changes only on a later bind.
                    persistVote(VotingMemory(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.DAY_OF_YEAR), data.name))

                    postVote(data.name)
                }
            } else {
                favIcon.visibility = View.GONE
            }
        }
    }

    fun persistVote(vm: VotingMemory) {
        // The global keeps the vote in memory, and the file is what observeAlreadySentVote reads
        // back.
        APPLICATION.SENT_VOTE = vm
        Storage.writeFile(context, "given_vote.json", vm)
    }

    fun postVote(name: String) {
        // The request runs asynchronously through enqueue, and the result arrives in one of the
        // two callbacks below.
        RetroClient.getSwInstance().votePotm(uid, name).enqueue(object : Callback<LineupVotingResponse> {
            override fun onResponse(call: Call<LineupVotingResponse>?, response: Response<LineupVotingResponse>?) {
                // For a null or unsuccessful response, nothing is shown and alreadyVoted stays
                // unchanged.
                if (response != null && response.isSuccessful) {
                    alreadyVoted = true
                    Toast.makeText(context, "Erfolgreich für Spieler gestimmt!", Toast.LENGTH_SHORT).show()

                    val resp = response.body()
                    // reloadFnct receives only a non-null body, while APPLICATION.VOTING is given
                    // resp even when it is null.
                    resp?.let { reloadFnct.invoke(it)}
                    APPLICATION.VOTING.postValue(resp)
                }
            }

            override fun onFailure(call: Call<LineupVotingResponse>?, t: Throwable?) {
                Toast.makeText(context, "Abstimmen fehlgeschlagen.", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
