/*
 * Shows one player's statistics as four fixed rows in a RecyclerView, each row holding three stat
 * slots made of a value, a "/max" text, a label and an icon. onBindViewHolder hands off to
 * setItemValues, which first undoes the visibility and margin changes an earlier bind may have
 * left on a recycled holder. It then picks the stats, labels and icons for the position and writes
 * the texts. Rows 0 and 1 hide the middle slot and push the outer slots inward, while rows 2 and 3
 * fill all three slots.
 */
package at.dordanix.android.AppMode.Default.Team

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.AppMode.Default.Team.Data.PlayerStatisticsResponse
import at.dordanix.android.R

import kotlin.Triple

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textResource

class PlayerStatsAdapter(private val context: Context, private val item: PlayerStatisticsResponse.Embedded.Statistics.PlayerStatisticsItem) : RecyclerView.Adapter<PlayerStatsAdapter.ViewHolder>() {

    /**
     * Looks up every slot view once per inflated row, so binds only set values and never search
     * the view tree.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val statValue1: TextView = itemView.findViewById(R.id.squad_statistics_value1)
        val statMax1: TextView = itemView.findViewById(R.id.squad_statistics_max1)
        val statDescription1: TextView = itemView.findViewById(R.id.squad_statistics_description1)
        val icon1: ImageView = itemView.findViewById(R.id.squad_statistics_icon1)
        val statValue2: TextView = itemView.findViewById(R.id.squad_statistics_value2)
        val statMax2: TextView = itemView.findViewById(R.id.squad_statistics_max2)
        val statDescription2: TextView = itemView.findViewById(R.id.squad_statistics_description2)
        val icon2: ImageView = itemView.findViewById(R.id.squad_statistics_icon2)
        val statValue3: TextView = itemView.findViewById(R.id.squad_statistics_value3)
        val statMax3: TextView = itemView.findViewById(R.id.squad_statistics_max3)
        val statDescription3: TextView = itemView.findViewById(R.id.squad_statistics_description3)
        val icon3: ImageView = itemView.findViewById(R.id.squad_statistics_icon3)
        val fullItem1: ViewGroup = itemView.findViewById(R.id.squad_statistics_item1)
        val fullItem2: ViewGroup = itemView.findViewById(R.id.squad_statistics_item2)
        val fullItem3: ViewGroup = itemView.findViewById(R.id.squad_statistics_item3)
        /**
         * Read from the freshly inflated layout before any bind changes it, so setItemValues can
         * restore the layout's own margin on a recycled holder.
         */
        val defaultMarginStart1: Int = (fullItem1.layoutParams as ViewGroup.MarginLayoutParams).marginStart
        val defaultMarginEnd3: Int = (fullItem3.layoutParams as ViewGroup.MarginLayoutParams).marginEnd

    }

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerStatsAdapter.ViewHolder {
        val view = mInflater.inflate(R.layout.item_individual_statistics, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setItemValues(holder, position)
    }

    private fun setItemValues(holder: ViewHolder, position: Int) {

        // All-zero defaults; slot 2 keeps them on rows 0 and 1, where it is hidden and never
        // written.
        var item1Triple = Triple(0, 0, 0)
        var item2Triple = Triple(0, 0, 0)
        var item3Triple = Triple(0, 0, 0)

        // A holder last bound as row 0 or 1 comes back with slot 2 and the icons gone and wider
        // margins, so this reset keeps rows 2 and 3 from inheriting that state.
        holder.fullItem2.visibility = View.VISIBLE
        holder.icon1.visibility = View.VISIBLE
        holder.icon3.visibility = View.VISIBLE
        (holder.fullItem1.layoutParams as ViewGroup.MarginLayoutParams).marginStart = holder.defaultMarginStart1
        (holder.fullItem3.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = holder.defaultMarginEnd3

        when(position){
            0 -> {
                // Each Triple is (shown value, shown maximum, string resource id of the label).
                item1Triple = Triple(item.playedMatches.value, item.playedMatches.max, R.string.player_statistics_played_matches)
                item3Triple = Triple(item.playedMinutes.value, item.playedMinutes.max, R.string.player_statistics_played_minutes)

                holder.fullItem2.visibility = View.GONE

                holder.icon1.visibility = View.GONE
                holder.icon3.visibility = View.GONE
                holder.statMax1.visibility = View.VISIBLE
                holder.statMax3.visibility = View.VISIBLE

                val params1 = holder.fullItem1.layoutParams as ViewGroup.MarginLayoutParams
                val params3 = holder.fullItem3.layoutParams as ViewGroup.MarginLayoutParams

                // Converts 48 dp to pixels; at density 2.0 this gives 96 px, moving the two
                // remaining slots toward the centre.
                params1.marginStart = getMargin(48)
                params3.marginEnd = getMargin(48)
            }
            1 -> {
                item1Triple = Triple(item.goals.value, item.goals.max, R.string.player_statistics_goals)
                item3Triple = Triple(item.assists.value, item.assists.max, R.string.player_statistics_assists)

                holder.fullItem2.visibility = View.GONE

                // Row 1 keeps its icons (made visible by the reset above) and only swaps in the
                // goal and assist drawables.
                holder.icon1.imageResource = R.drawable.icon_goals
                holder.icon3.imageResource = R.drawable.icon_assists

                val params1 = holder.fullItem1.layoutParams as ViewGroup.MarginLayoutParams
                val params3 = holder.fullItem3.layoutParams as ViewGroup.MarginLayoutParams

                params1.marginStart = getMargin(48)
                params3.marginEnd = getMargin(48)

            }
            2 -> {
                item1Triple = Triple(item.subIn.value, item.subIn.max, R.string.player_statistics_substitutions_in)
                item2Triple = Triple(item.subOut.value, item.subOut.max, R.string.player_statistics_substitutions_out)
                item3Triple = Triple(item.ownGoals.value, item.ownGoals.max, R.string.player_statistics_own_goals)

                holder.icon1.imageResource = R.drawable.icon_subin
                holder.icon2.imageResource = R.drawable.icon_subout
                holder.icon3.imageResource = R.drawable.icon_owngoals
            }
            3 -> {
                item1Triple = Triple(item.yellowCards.value, item.yellowCards.max, R.string.player_statistics_yellow_cards)
                item2Triple = Triple(item.yellowRedCards.value, item.yellowRedCards.max, R.string.player_statistics_yellow_red_cards)
                item3Triple = Triple(item.redCards.value, item.redCards.max, R.string.player_statistics_red_cards)

                holder.icon1.imageResource = R.drawable.icon_yellowcard
                holder.icon2.imageResource = R.drawable.icon_yellowredcard
                holder.icon3.imageResource = R.drawable.icon_redcard
            }
        }

        holder.statValue1.text = item1Triple.first.toString()
        // Bold is applied on top of the view's current typeface, so the font family from the
        // layout is kept.
        holder.statValue1.setTypeface(holder.statValue1.typeface, Typeface.BOLD)

        // With a maximum of 34 this shows "/34", so a value of 12 reads as 12 next to /34.
        holder.statMax1.text = "/" + item1Triple.second.toString()
        holder.statDescription1.textResource = item1Triple.third

        // Slot 2 is written only for rows 2 and 3; on rows 0 and 1 item2Triple still holds 0,
        // which is not a valid string resource id for the label.
        if (position > 1) {
            holder.statValue2.text = item2Triple.first.toString()
            holder.statValue2.setTypeface(holder.statValue2.typeface, Typeface.BOLD)

            holder.statMax2.text = "/" + item2Triple.second.toString()
            holder.statDescription2.textResource = item2Triple.third
        }

        holder.statValue3.text = item3Triple.first.toString()
        holder.statValue3.setTypeface(holder.statValue3.typeface, Typeface.BOLD)

        holder.statMax3.text = "/" + item3Triple.second.toString()
        holder.statDescription3.textResource = item3Triple.third
    }

    private fun spToPx(sp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
    }

    /**
     * The result is truncated toward zero, so 48 dp at density 1.5 gives 72 px.
     */
    private fun getMargin(dp: Int): Int {
        return (dp *context.resources.displayMetrics.density).toInt()
    }

    /**
     * Matches the positions 0 to 3 handled in setItemValues; the count does not depend on the
     * statistics data.
     */
    override fun getItemCount(): Int {
        return 4
    }
}
