/*
 * Shows a match's statistics as a list of rows. Each row compares a home value with an away value
 * and draws them as an animated triangle or circle diagram. getItemViewType sends identifiers
 * below 20 to SingleRowHolder and the rest to HeadToHeadHolder, which also shows player names and
 * pictures. Both holders bind in the same order: colors chosen by row parity, values picked from
 * statItem or playerStatItem, the diagram chosen by item type, and then two ValueAnimators started
 * whose update listeners are handed the holder. The colors and the pixel height are resolved once,
 * when the adapter is built, and every holder shares them.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Statistics

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.Team.Data.TeamDataHolder
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedMatchItem

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

import timber.log.Timber

/**
 * data is the list the adapter shows and mutates in place, so addItems also changes the caller's
 * list. playerList is only read to look up picture URLs by player name.
 */
class MatchStatisticsAdapter(
        val context: Context,
        val data: ArrayList<MatchDetailStatisticsModel>,
        val playerList: ArrayList<TeamDataHolder> = APPLICATION.TEAMLIST
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val colorRedAlpha = ContextCompat.getColor(context, R.color.colorAccent80pcnt)
    private val colorBlueAlpha = ContextCompat.getColor(context, R.color.colorPrimary80pcnt)
    private val colorRed = Color.WHITE
    private val colorBlue = ContextCompat.getColor(context, R.color.colorAccent)
    /**
     * Base pixel height for the diagram animations. Triangles start from it and circles animate
     * across it, from half of it out to 0 and to its full value.
     */
    private var height = context.resources.getDimensionPixelSize(R.dimen.default_height)


    override fun getItemCount(): Int = data.size

    /**
     * Replaces the contents rather than the list object, then rebinds every row, because
     * getItemCount and binding read data directly.
     */
    fun addItems(items: List<MatchDetailStatisticsModel>){
        data.clear()
        items.forEach {
            this.data.add(it)
        }
        notifyDataSetChanged()
    }

    /**
     * Example: identifier 8 (possession) gives type 0, the single-row layout, and identifier 22
     * (assists) gives type 1, the head-to-head layout.
     */
    override fun getItemViewType(position: Int): Int =
        if (data[position].identifier < 20)
            0
        else
            1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType){
            // The casts hold because onCreateViewHolder builds the matching holder class for each
            // type. Any other type binds nothing.
            0 -> (holder as SingleRowHolder).bindCourse(context, data[position], position)
            1 -> (holder as HeadToHeadHolder).bindCourse(context, data[position], position)
        }
    }

    /**
     * getItemViewType only returns 0 or 1, so the else branch falls back to the single-row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> SingleRowHolder(inflater.inflate(R.layout.item_match_details_statistics, parent, false))
            1 -> HeadToHeadHolder(inflater.inflate(R.layout.item_match_details_statistics_h2h, parent, false))
            else -> SingleRowHolder(inflater.inflate(R.layout.item_match_details_statistics, parent, false))
        }
    }

    inner class SingleRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val bgView: ViewGroup = itemView.findViewById(R.id.match_details_statistics_bgview)
        private val statHome: TextView = itemView.findViewById(R.id.stat_home)
        private val statAway: TextView = itemView.findViewById(R.id.stat_away)
        private val statDescription: TextView = itemView.findViewById(R.id.stat_description)
        /**
         * tri and cir are internal rather than private because the update listeners are
         * constructed with this holder.
         */
        internal val tri: TriangleDiagramView = itemView.findViewById(R.id.triangleView)
        internal val cir: CircleDiagramView = itemView.findViewById(R.id.circleView)

        fun bindCourse(context: Context, data: MatchDetailStatisticsModel, position: Int){
            // Marks the holder non-recyclable, so a view whose animators may still be running is
            // not handed to another position. Each row then keeps its own inflated view.
            setIsRecyclable(false)

            //Set Background Color depending on even or uneven position:
            if (position % 2 == 0) {
                // Even positions get the translucent accent background with white text and white
                // diagrams. Odd positions below get the translucent primary background with
                // accent-colored text and diagrams.
                bgView.backgroundColor = colorRedAlpha
                statDescription.backgroundColor = Color.WHITE
                statDescription.textColor = colorBlue
                statHome.textColor = Color.WHITE
                statAway.textColor = Color.WHITE
                tri.setDrawColor(Color.WHITE)
                cir.setDrawColor(Color.WHITE)
            } else {
                bgView.backgroundColor = colorBlueAlpha
                statDescription.backgroundColor = colorBlue
                statDescription.textColor = Color.WHITE
                statHome.textColor = colorBlue
                statAway.textColor = colorBlue
                tri.setDrawColor(colorBlue)
                cir.setDrawColor(colorBlue)
            }

            // Uses the team statItem value and falls back to playerStatItem when any link in that
            // chain is null. The let { it } returns the value unchanged. Both values can end up
            // null.
            var vHome = data.statItem?.first?.itemValue?.let { it } ?: data.playerStatItem?.first?.itemValue
            var vAway = data.statItem?.second?.itemValue?.let { it } ?: data.playerStatItem?.second?.itemValue
            // The comparison is case-sensitive, so only exactly "percentage" picks the circle. A
            // null type compares unequal and picks the triangle.
            if ((data.statItem?.first?.itemType?.let { it } ?: data.playerStatItem?.first?.itemType).equals("percentage", false)){
                tri.visibility = View.GONE
                cir.visibility = View.VISIBLE
                // Null values become 0f, while a non-numeric string makes toFloat throw. The
                // circle receives its data as [home, away].
                cir.data = arrayOf(vHome?.toFloat() ?: 0f, vAway?.toFloat() ?: 0f).toFloatArray()
                // The suffix is added only after the numbers for the circle are taken, so it
                // affects the text only.
                vHome += "%"
                vAway += "%"
                processCircleView()
            }else{
                tri.visibility = View.VISIBLE
                cir.visibility = View.GONE
                // Null values also become 0f here before the triangle heights are computed.
                processTriangleView(vHome?.toFloat() ?: 0f, vAway?.toFloat() ?: 0f)
            }

            statHome.text = vHome
            statAway.text = vAway
            statDescription.text = getDescriptionById(data.identifier, context)
        }

        /**
         * The larger side always ends at 30 px and the smaller side ends at calcRelativeMargin,
         * with both starting from height. Example: height 200, home 6, away 2 gives home 30 and
         * away 133. Equal values give 0 from calcRelativeMargin, then 30, so both sides end at 30.
         */
        private fun processTriangleView(home: Float, away: Float){
            val heightHome: Int = if (home > away)
                30
            else
                calcRelativeMargin(height, away, home)

            val heightAway: Int = if (home > away)
                calcRelativeMargin(height, home, away)
            else
                30

            // Both animators run at the same time for 800 ms, one per side.
            val anim = ValueAnimator.ofInt(height, heightHome)
            anim.duration = 800
            anim.addUpdateListener(TriangleHomeUpdateListener(this))
            anim.start()

            val anim2 = ValueAnimator.ofInt(height, heightAway)
            anim2.duration = 800
            anim2.addUpdateListener(TriangleAwayUpdateListener(this))
            anim2.start()
        }

        /**
         * Does not read the values, which were already set on cir.data. Example: height 200
         * animates 100 down to 0 and 100 up to 200 over 1000 ms.
         */
        private fun processCircleView(){
            val anim = ValueAnimator.ofInt(height/2, 0)
            anim.duration = 1000
            anim.addUpdateListener(CircleTopLeftUpdateListener(this))
            anim.start()

            val anim2 = ValueAnimator.ofInt(height/2, height)
            anim2.duration = 1000
            anim2.addUpdateListener(CircleBottomRightUpdateListener(this))
            anim2.start()
        }
    }

    /**
     * Follows the same binding flow as SingleRowHolder, adding the two player names and portraits
     * and a tinted knicklinie image.
     */
    inner class HeadToHeadHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        private val bgView: ViewGroup = itemView.findViewById(R.id.match_details_statistics_bgview)
        private val h2hHomePicture: ImageView = itemView.findViewById(R.id.player_h2h_home)
        private val h2hAwayPicture: ImageView = itemView.findViewById(R.id.player_h2h_away)
        private val knicklinie: ImageView = itemView.findViewById(R.id.knicklinie)
        internal val h2hCir: CircleDiagramView = itemView.findViewById(R.id.circleView_h2h)
        internal val h2hTri: TriangleDiagramView = itemView.findViewById(R.id.triangleView_h2h)
        private val homePlayerName: TextView = itemView.findViewById(R.id.home_playername)
        private val awayPlayerName: TextView = itemView.findViewById(R.id.away_playername)
        private val statHome: TextView = itemView.findViewById(R.id.stat_home)
        private val statAway: TextView = itemView.findViewById(R.id.stat_away)
        private val statDescription: TextView = itemView.findViewById(R.id.stat_description)

        fun bindCourse(context: Context, data: MatchDetailStatisticsModel, position: Int){
            setIsRecyclable(false)

            //Set Background Color depending on even or uneven position:
            if (position % 2 == 0) {
                bgView.backgroundColor = colorRedAlpha
                homePlayerName.backgroundColor = Color.WHITE
                awayPlayerName.backgroundColor= Color.WHITE
                homePlayerName.textColor =  colorBlue
                awayPlayerName.textColor = colorBlue
                statDescription.backgroundColor = Color.WHITE
                statDescription.textColor = colorBlue
                statHome.textColor = Color.WHITE
                statAway.textColor = Color.WHITE
                h2hTri.setDrawColor(Color.WHITE)
                h2hCir.setDrawColor(Color.WHITE)
                knicklinie.setColorFilter(Color.WHITE)
            } else {
                bgView.backgroundColor = colorBlueAlpha
                homePlayerName.backgroundColor = colorBlue
                awayPlayerName.backgroundColor = colorBlue
                homePlayerName.textColor = Color.WHITE
                awayPlayerName.textColor = Color.WHITE
                statDescription.backgroundColor = colorBlue
                statDescription.textColor = Color.WHITE
                statHome.textColor = colorBlue
                statAway.textColor = colorBlue
                h2hTri.setDrawColor(colorBlue)
                h2hCir.setDrawColor(colorBlue)
                knicklinie.setColorFilter(colorBlue)
            }

            // Names come only from playerStatItem, even when the values below come from statItem.
            homePlayerName.text = data.playerStatItem?.first?.playerName
            awayPlayerName.text = data.playerStatItem?.second?.playerName

            var vHome = data.statItem?.first?.itemValue?.let { it } ?: data.playerStatItem?.first?.itemValue
            var vAway = data.statItem?.second?.itemValue?.let { it } ?: data.playerStatItem?.second?.itemValue
            if ((data.statItem?.first?.itemType?.let { it } ?: data.playerStatItem?.first?.itemType).equals("percentage", false)){
                h2hTri.visibility = View.GONE
                h2hCir.visibility = View.VISIBLE
                h2hCir.data = arrayOf(vHome?.toFloat() ?: 0f, vAway?.toFloat() ?: 0f).toFloatArray()
                vHome += "%"
                vAway += "%"
                processCircleView()
            }else{
                h2hTri.visibility = View.VISIBLE
                h2hCir.visibility = View.GONE
                processTriangleView(vHome?.toFloat() ?: 0f, vAway?.toFloat() ?: 0f)
            }

            statHome.text = vHome
            statAway.text = vAway
            statDescription.text = getDescriptionById(data.identifier, context)
            // Pictures are looked up by the same names shown above, so a name missing from
            // playerList gets no URL.
            loadPlayerPicture(data.playerStatItem?.first?.playerName, h2hHomePicture)
            loadPlayerPicture(data.playerStatItem?.second?.playerName, h2hAwayPicture)
        }

        /**
         * Same height rule as SingleRowHolder.processTriangleView, but it drives the H2H
         * listeners, which act on h2hTri.
         */
        private fun processTriangleView(home: Float, away: Float){
            val heightHome: Int = if (home > away)
                30
            else
                calcRelativeMargin(height, away, home)

            val heightAway: Int = if (home > away)
                calcRelativeMargin(height, home, away)
            else
                30

            val anim = ValueAnimator.ofInt(height, heightHome)
            anim.duration = 800
            anim.addUpdateListener(H2HTriangleHomeUpdateListener(this))
            anim.start()

            val anim2 = ValueAnimator.ofInt(height, heightAway)
            anim2.duration = 800
            anim2.addUpdateListener(H2HTriangleAwayUpdateListener(this))
            anim2.start()
        }

        /**
         * Same ranges and 1000 ms duration as SingleRowHolder.processCircleView, applied through
         * the H2H listeners.
         */
        private fun processCircleView(){
            val anim = ValueAnimator.ofInt(height / 2, 0)
            anim.duration = 1000
            anim.addUpdateListener(H2HCircleTopLeftUpdateListener(this))
            anim.start()

            val anim2 = ValueAnimator.ofInt(height / 2, height)
            anim2.duration = 1000
            anim2.addUpdateListener(H2HCircleBottomRightUpdateListener(this))
            anim2.start()
        }

        /**
         * Scans the whole playerList without stopping, so with duplicate names the last match
         * supplies the URL.
         */
        private fun loadPlayerPicture(name: String?, portraitIV: ImageView) {
            var imgUrl: String = ""
            for (p in playerList){
                if (p.name == name) {
                    imgUrl = p.url
                }
            }
            // The neutral dummy image is shown while loading and again if the load fails.
            val options = RequestOptions()
            options.placeholder(R.drawable.player_dummy_image_neutral)
            options.error(R.drawable.player_dummy_image_neutral)
            // Exceptions from starting the Glide request are logged and not rethrown, so binding
            // of the row still completes.
            try {
                Glide
                        .with(context)
                        .applyDefaultRequestOptions(options)
                        .load(imgUrl)
                        .into(portraitIV)
            } catch (iae: IllegalArgumentException){
                Timber.e(iae)
            }catch (e: Exception) {
                Timber.e(e)
            }
        }

    }

    /**
     * Maps a statistic identifier to its label. Pairs 5 and 21 and pairs 13 and 23 share a label,
     * and identifiers without a case, such as 17 to 19, get the generic statistics label.
     */
    private fun getDescriptionById(id: Int, context: Context): String =
        context.resources.getString(when (id){
            0 -> R.string.match_detail_tab_statistics_fouls
            1 -> R.string.match_detail_tab_statistics_passes_accurate
            2 -> R.string.match_detail_tab_statistics_cross
            3 -> R.string.match_detail_tab_statistics_foul_lost
            4 -> R.string.match_detail_tab_statistics_head
            6 -> R.string.match_detail_tab_statistics_offside
            7 -> R.string.match_detail_tab_statistics_foul_won
            8 -> R.string.match_detail_tab_statistics_possession
            9 -> R.string.match_detail_tab_statistics_corner
            10 -> R.string.match_detail_tab_statistics_passes_inaccurate
            11 -> R.string.match_detail_tab_statistics_cards_yellow
            14 -> R.string.match_detail_tab_statistics_obox_scoring
            15 -> R.string.match_detail_tab_statistics_ibox_scoring
            16 -> R.string.match_detail_tab_statistics_hand
            20 -> R.string.match_detail_tab_statistics_touches
            22 -> R.string.match_detail_tab_statistics_assists

            5, 21 -> R.string.match_detail_tab_statistics_duel_won

            12 -> R.string.match_detail_tab_statistics_cards_red

            13, 23 -> R.string.match_detail_tab_statistics_total_scoring

            else -> R.string.match_detail_tab_statistics
        })

    /**
     * Scales height by the relative gap 1 - lower/higher. Example: 200, 6, 2 gives (200 *
     * 0.667).toInt() = 133. Results of 30 or less get 30 added, so 200, 10, 9 gives 20, which
     * becomes 50. Callers pass the larger value as higher. With both values 0, NaN converts to 0,
     * which becomes 30.
     */
    private fun calcRelativeMargin(height: Int, higher: Float, lower: Float): Int {
        val x = (height * (1 - (lower / higher))).toInt()
        if (x <= 30){
            return x + 30
        }
        return x
    }
}
