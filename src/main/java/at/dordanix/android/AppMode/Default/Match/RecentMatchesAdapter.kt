/*
 * Binds a list of match records to RecyclerView rows, using one of two row layouts chosen for the
 * whole adapter by layoutVariant. addItems replaces the list, appends a placeholder slot for a
 * "see more" row when layoutVariant is non-zero, recomputes scrollTo and refreshes everything.
 * onBindViewHolder sends that trailing slot to Holder.bindSeeMore and casts every other slot to
 * EmbeddedMatchItem for Holder.bindCourse. bindCourse compares kickoff with the current time to
 * pick a played or upcoming presentation, fills texts, visibilities and click handlers, and loads
 * team logos with Glide. It also starts a raw statistics request whose body goes to the shared
 * APPLICATION.RAWSTATS, and clicks on played matches put the item into APPLICATION.MATCHINFO
 * before calling navigationClick.
 */
package at.dordanix.android.AppMode.Default.Match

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
import at.dordanix.android.Data.Converters.DateConverter
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.Helpers.linkOut
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedMatchItem
import at.dordanix.android.ResponseModels.EmbeddedMatchItemRawStatistics
import at.dordanix.android.ResponseModels.MatchItem

import cn.iwgang.countdownview.CountdownView

import com.bumptech.glide.Glide

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.jetbrains.anko.backgroundColor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Adapter for RecentMatches
 * @param context the context used for binding the items
 * @param data the matches
 */
class RecentMatchesAdapter(
    val context: Context,
    val data: ArrayList<MatchItem>,
    private val layoutVariant: Int = 0,
    private val navigationClick: ((Int) -> Unit)? = null,
    private val onMoreClick: (()->Unit)? = null
) : RecyclerView.Adapter<RecentMatchesAdapter.Holder>() {

    /**
     * Stays 1 until addItems runs, then holds the value from findMostCurrentMatch.
     */
    var scrollTo = 1

    override fun getItemCount() = data.size

    /**
     * Every position reports the same type, so onCreateViewHolder inflates one layout for all
     * rows, including the trailing "see more" row.
     */
    override fun getItemViewType(position: Int): Int = layoutVariant

    /**
     * Adds all items and scroolls to latest match
     * @param items the items to the adapter
     */
    fun addItems(items: List<EmbeddedMatchItem>) {
        // The list passed to the constructor is cleared and refilled in place, so anything else
        // holding the same ArrayList sees the change.
        data.clear()
        data.addAll(items)
        if(layoutVariant != 0){
            // A plain MatchItem is not an EmbeddedMatchItem, so it is not counted by
            // findMostCurrentMatch, and onBindViewHolder recognises it only by being the last
            // position.
            data.add(MatchItem())
        }
        // Must run after the list is rebuilt, because it counts over the new contents.
        scrollTo = findMostCurrentMatch()
        notifyDataSetChanged()
    }

    /**
     * Finds the position of the most current match
     * @return position of the current Matches
     */
    private fun findMostCurrentMatch(): Int {
        // Counts every EmbeddedMatchItem whose state is not "scheduled", starting from 1; with
        // three finished matches and two scheduled ones the result is 4.
        var r = 1;

        for (item in data) {
            if (item is EmbeddedMatchItem) {
                if (item.state != "scheduled") {
                    r++
                }
            }
        }

        return r
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        // bindCourse makes TV logos visible without hiding the others and sets click listeners
        // only in some branches, so keeping holders out of the recycle pool stops one match's view
        // state from appearing on another row.
        holder.setIsRecyclable(false)
            // With a non-zero layoutVariant the last slot is always the placeholder from addItems;
            // every other slot, and every slot when layoutVariant is 0, must be an
            // EmbeddedMatchItem or the cast below throws ClassCastException.
            if (layoutVariant != 0 && position == data.size -1){
                holder.bindSeeMore()
            }else{
                holder.bindCourse(context, item as EmbeddedMatchItem)
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        var layout: Int = if (viewType == 0){
                        R.layout.item_spielplan
                    } else{
                        R.layout.item_home_match
                    }
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    /**
     * Holder for a RecentMatch. Provides methods for setting data in Item
     * @param itemView the current itemView
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views declared with non-null types must exist in both layouts, or the assignment fails
         * when the holder is built; the nullable ones below may be missing from one layout, and
         * every use of them is null-checked.
         */
        private var title: TextView = itemView.findViewById(R.id.item_recent_match_title)
        private var subtitle: TextView = itemView.findViewById(R.id.item_recent_match_sub_title)
        private var warning: TextView? = itemView.findViewById(R.id.item_recent_match_closed_door)
        private var tvLogoWrapper: View? = itemView.findViewById(R.id.item_recent_match_tv_wrapper)
        private var actionButton: TextView? = itemView.findViewById(R.id.item_recent_match_action)
        private var homescore: TextView = itemView.findViewById(R.id.item_recent_match_home_score)
        private var awayscore: TextView = itemView.findViewById(R.id.item_recent_match_away_score)
        private var halftimeScore: TextView = itemView.findViewById(R.id.item_recent_match_halftime_score)
        private var homeImage: ImageView = itemView.findViewById(R.id.item_recent_match_home_image)
        private var awayImage: ImageView = itemView.findViewById(R.id.item_recent_match_away_image)
        private var countdownView = itemView.findViewById<CountdownView>(R.id.countdownView)
        private var homeTeamName: TextView = itemView.findViewById(R.id.item_recent_home_teamName)
        private var awayTeamName: TextView = itemView.findViewById(R.id.item_recent_away_teamName)
        private val seeMore = itemView.findViewById<ViewGroup?>(R.id.seeMoreSlide)
        private val seeMoreTitle = itemView.findViewById<TextView>(R.id.homeMatchMoreTitle)

        /**
         * Set the Layout based on the matchData
         * @param context Context is needed by the the translator
         * @param data the `EmbeddedMatchItem` for the current JSON
         */
        fun bindCourse(context: Context, data: EmbeddedMatchItem) {

            //TICKETS
            val ticketsAvailable = (data.tickets ?: "") == "available"
            // Missing tickets data counts as neither available nor sold.
            val ticketsSoldOut = (data.tickets ?: "") == "sold"

            val calendar: Calendar = Calendar.getInstance(
                TimeZone.getDefault(),
                Locale.getDefault()
            )
            // Kickoff is placed in the device's default time zone, so the German date and time
            // texts below follow the device's zone.
            calendar.time = DateConverter.toDate(data.scheduled)

            //TIME DEFINITION
            val now = Date()
            // Anything that kicked off at or before this moment is treated as a played match, with
            // scores and a details click.
            val hasGame = calendar.time.compareTo(now) <= 0
            val hasCountdown =
                calendar.time.compareTo(now) >= 0 &&
                        calendar.time.compareTo(now) <= 0
            val serviceMatchPath = "http://www.club-site.example"

            //RAW STATS
            val matchPath = data.links.self.href.replace(serviceMatchPath, "")
            val rawstatPath = serviceMatchPath + "{matchPath}?statistics=raw".replace("{matchPath}", matchPath)

            // A request goes out on every bind, and each successful body overwrites
            // APPLICATION.RAWSTATS, so it holds whichever row's response arrived last.
            RetroClient.getInstance().getRawStatisticsOnce(rawstatPath).enqueue(object : Callback<EmbeddedMatchItemRawStatistics> {
                override fun onResponse(call: Call<EmbeddedMatchItemRawStatistics>, response: Response<EmbeddedMatchItemRawStatistics>) {
                    if(response.body() != null) {
                        APPLICATION.RAWSTATS.postValue(response.body())
                    }
                }

                override fun onFailure(call: Call<EmbeddedMatchItemRawStatistics>, t: Throwable) {

                }
            })

            //TV LOGOS
            if(tvLogoWrapper !== null) {
                // Each known channel key reveals its matching logo inside the wrapper; unknown
                // keys and a null channel list change nothing.
                data.channels?.forEach {
                    when (it) {
                        "puls4" -> tvLogoWrapper?.findViewById<ImageView>(R.id.item_recent_match_tv_logo_puls4)?.visibility = View.VISIBLE
                        "orf1" -> tvLogoWrapper?.findViewById<ImageView>(R.id.item_recent_match_tv_logo_orf1)?.visibility = View.VISIBLE
                        "sky" -> tvLogoWrapper?.findViewById<ImageView>(R.id.item_recent_match_tv_logo_sky)?.visibility = View.VISIBLE
                        "dazn" -> tvLogoWrapper?.findViewById<ImageView>(R.id.item_recent_match_tv_logo_dazn)?.visibility = View.VISIBLE
                        "orfsport" -> tvLogoWrapper?.findViewById<ImageView>(R.id.item_recent_match_tv_logo_orfsportplus)?.visibility = View.VISIBLE
                        "bullenfunk" -> tvLogoWrapper?.findViewById<ImageView>(R.id.item_recent_match_tv_logo_bullenfunk)?.visibility = View.VISIBLE
                        "servustv" -> tvLogoWrapper?.findViewById<ImageView>(R.id.item_recent_match_tv_logo_servustv)?.visibility = View.VISIBLE
                        else -> {}
                    }
                }
            }

            //HERE IS WHEN TO OPEN A MORE ON CLICK SCREEN
            if (hasGame) {
                // Played match: the countdown is hidden and both scores plus the halftime result
                // are shown.
                countdownView.visibility = View.GONE
                homescore.visibility = View.VISIBLE
                awayscore.visibility = View.VISIBLE
                halftimeScore.visibility = View.VISIBLE
                // MATCHINFO is posted before navigating, so the target screen can read this match
                // from the shared LiveData.
                itemView.setOnClickListener {
                    APPLICATION.MATCHINFO.postValue(data)
                    navigationClick?.invoke(R.id.matchdetailsActivity)
                }
            }else if (hasCountdown) {
                countdownView.visibility = View.GONE
                homescore.visibility = View.VISIBLE
                awayscore.visibility = View.VISIBLE
                halftimeScore.visibility = View.VISIBLE
                itemView.setOnClickListener {
                    APPLICATION.MATCHINFO.postValue(data)
                    navigationClick?.invoke(R.id.matchdetailsFragment)
                }
            } else {
                // Upcoming match: the scores are hidden, but halftimeScore stays visible because
                // halfTimeText puts the kickoff time or "--:--" into it.
                countdownView.visibility = View.GONE
                homescore.visibility = View.GONE
                awayscore.visibility = View.GONE
                halftimeScore.visibility = View.VISIBLE
                // Open tickets take priority over the external link; when neither condition holds,
                // no listener is set for this row.
                if(ticketsAvailable){
                    itemView.setOnClickListener {
                        navigationClick?.invoke(R.id.ticketsFragment)
                    }
                }else if (data.home.canonical != "FC Red Bull Salzburg" && data.behindClosedDoors != true) {
                    itemView.setOnClickListener(object: View.OnClickListener {
                        override fun onClick(view: View?) {
                            linkOut(context, "https://www.club-site.example/de/fans/fans-on-tour.html", "Fans on Tour")
                        }
                    })
                }
            }

            //TIME DEFINITION
            val minute = calendar.get(Calendar.MINUTE)
            // Only a zero minute is padded, so minute 0 becomes "00".
            val stringMinute = if (minute == 0) "${minute}0" else "$minute"
            val localized_language = if(APPLICATION.LOCALIZATION_INDICATOR.isGerman()) Locale.GERMANY else Locale.ENGLISH
            val dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, localized_language)
            val dayOfMonth = calendar.get(Calendar.DATE).toString().padStart(2, '0')
            // Calendar months are zero-based, so 7 becomes "08"; days are padded too, so day 5
            // becomes "05".
            val monthOfYear = (calendar.get(Calendar.MONTH) + 1).toString().padStart(2, '0')
            val monthTitle = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, localized_language)
            // Both forms end in " | " so the venue name can be appended directly in the subtitle,
            // giving for example "Saturday, 05 August 2023 | " plus the venue.
            val date = if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) "$dayOfWeek, $dayOfMonth.$monthOfYear.${calendar.get(Calendar.YEAR)} | "
            else "$dayOfWeek, $dayOfMonth $monthTitle ${calendar.get(Calendar.YEAR)} | "

            //RESULT OR HALFTIME TEXT
            val halfTimeText:(() -> String) = {
                if (hasGame) {
                    "${data.scores.halftime.home}:${data.scores.halftime.away}"
                } else if (data.confirm == "time" || data.confirm == "datetime") {
                    "--:--"
                } else {
                    // The German form uses the device-zone calendar from above, unlike the English
                    // branch.
                    if(APPLICATION.LOCALIZATION_INDICATOR.isGerman()) {
                        "${calendar.get(Calendar.HOUR_OF_DAY)}:$stringMinute Uhr"
                    }else{
                        val CET_CEST = "Europe/Vienna"
                        // The English suffix follows Vienna daylight time at the kickoff instant,
                        // and the hour and minute are also taken in the Vienna time zone.
                        val isVienna = TimeZone.getTimeZone(CET_CEST).inDaylightTime(calendar.time)
                        // The suffix is the Vienna daylight flag at the kickoff instant, not the
                        // device's.
                        val timestampString = if(isVienna){"CEST"}else{"CET"}
                        val viennaCalendar = Calendar.getInstance(TimeZone.getTimeZone(CET_CEST))
                        viennaCalendar.time = calendar.time
                        val viennaMinute = viennaCalendar.get(Calendar.MINUTE)
                        val viennaStringMinute = if (viennaMinute == 0) "${viennaMinute}0" else "$viennaMinute"
                        "${viennaCalendar.get(Calendar.HOUR_OF_DAY)}:$viennaStringMinute $timestampString"
                    }
                }
            }

            //WARNING TEXT
            if(data.behindClosedDoors == true){
                // INVISIBLE rather than GONE keeps the warning's space in the layout, so rows line
                // up whether or not it is shown.
                warning?.setVisibility(View.VISIBLE);
            }else{
                warning?.setVisibility(View.INVISIBLE);
            }

            //ACTION BUTTON
            if (actionButton != null) {
                // Lower-casing lets "Scheduled" and "scheduled" both take the ticket branch; any
                // other state shows the details label.
                when(data.state.toLowerCase(Locale.ROOT)){
                    "scheduled" -> {
                        if (ticketsAvailable) {
                            actionButton?.text = context.getString(R.string.match_item_buy_tickets)
                            actionButton?.visibility = View.VISIBLE;
                        } else if(ticketsSoldOut){
                            actionButton?.text = context.getString(R.string.match_item_tickets_sold_out)
                            actionButton?.backgroundColor = Color.GRAY;
                            actionButton?.visibility = View.VISIBLE;
                        } else {
                            actionButton?.visibility = View.INVISIBLE;
                        }
                    }
                    else -> {
                        actionButton?.text = context.getString(R.string.match_item_view_details);
                        actionButton?.visibility = View.VISIBLE;
                    }
                }
            }

            //DEFINITON FOR THE TITLE
            when(data.unit){
                "matchday" -> {
                    // The template's {COMPETITION} and {ROUND} placeholders are filled in; a null
                    // competition becomes an empty string.
                    val matchdayTitle = context.getString(R.string.match_matchday_simple).replace("{COMPETITION}", data.competition ?: "").replace("{ROUND}", data.matchday)
                    title.text = matchdayTitle
                    subtitle.text = "$date${data.location.name}"
                    homescore.text = "${data.scores.`final`.home}"
                    awayscore.text = "${data.scores.`final`.away}"
                    halftimeScore.text = halfTimeText.invoke()
                }
                "round" -> {
                    // Knockout round names arrive in German and map to localized strings; any
                    // other name is passed through in German, or rewritten in English, so "Gruppe
                    // A" becomes "Group A" and "2. Runde" becomes "round 2".
                    var rounds = when (data.round?.toLowerCase(Locale.ROOT)) {
                        "achtelfinale" -> context.getString(R.string.round_last_sixteen)
                        "viertelfinale" -> context.getString(R.string.round_quarterfinals)
                        "halbfinale" -> context.getString(R.string.round_semifinals)
                        "finale" -> context.getString(R.string.round_final)
                        else ->  {
                            if(!APPLICATION.LOCALIZATION_INDICATOR.isGerman()){
                                //0 Check for Gruppe
                                data.round?.replace("Gruppe", "Group")
                                //1 Check for digit
                                    ?.replace(Regex("([0-9])\\. Runde")) { matchResult ->
                                    var roundNumber = "round" + " " + matchResult.groupValues[1]
                                    // The labeled return hands the new text back to Regex.replace
                                    // as the replacement for that match.
                                    return@replace roundNumber
                                }
                            }else{
                            data.round
                            }
                        }
                    }
                    // Rounds containing "finale" in any case get no matchday suffix; otherwise
                    // matchday 3 gives " | 3 .Runde" in German or " | matchday 3" in English.
                    val matchDay = if (!(data.round ?: "").contains("finale", true)) {
                        if(APPLICATION.LOCALIZATION_INDICATOR.isGerman()) {
                            " | " + data.matchday + " .Runde"
                        }else{
                            val matchdayTitleAdjusted = "matchday "
                            " | " + matchdayTitleAdjusted + data.matchday
                        }
                    }else{
                        ""
                    }
                    // Only the "EL" and "CL" titles include the matchday suffix; any other
                    // competition shows only its code and round.
                    when(data.competition){
                        "EL" -> title.text = "Europa League | $rounds$matchDay"
                        "CL" -> title.text = "Champions League | $rounds$matchDay"
                        else -> title.text = data.competition + " | " + rounds
                    }
                    subtitle.text = "$date${data.location.name}"
                    homescore.text = "${data.scores.`final`.home}"
                    awayscore.text = "${data.scores.`final`.away}"
                    halftimeScore.text = halfTimeText.invoke()
                }
                "match" -> {
                    // Only "testspiel", in any case, is replaced by a localized test game title;
                    // other competitions are shown as they arrive.
                    when((data.competition ?: "").toLowerCase(Locale.ROOT)){
                        "testspiel" ->  title.text = context.getString(R.string.match_matchday_testgame)
                        else -> { title.text = data.competition  }
                    }
                    subtitle.text = "$date${data.location.name}"
                    homescore.text = "${data.scores.`final`.home}"
                    awayscore.text = "${data.scores.`final`.away}"
                    halftimeScore.text = halfTimeText.invoke()
                }
            }

            //IMAGE DEFINITION
            val homeLogo = data.home.links.logo.href
            val awayLogo = data.away.links.logo.href

            //TEAM NAME
            homeTeamName.text = data.home.name
            awayTeamName.text = data.away.name

            // Each logo sits in its own try block, so a failed home logo load does not stop the
            // away logo from loading.
            try {
                Glide.with(context).load(homeLogo).into(homeImage)
            } catch (e: IllegalArgumentException) {
                // IllegalArgumentException is caught separately from all other exceptions; both
                // are only logged and leave the ImageView as it was.
                Timber.e("Kein Bild für RecentMatch")
            } catch (e: Exception) {
                Timber.e("Bild konnte nicht geladen werden!")
            }

            try {
                Glide.with(context).load(awayLogo).into(awayImage)
            } catch (e: IllegalArgumentException) {
                Timber.e("Kein Bild für RecentMatch")
            } catch (e: Exception) {
                Timber.e("Bild konnte nicht geladen werden!")
            }

        }

        /**
         * Only for the placeholder row: it shows the slide and routes the whole row's click to
         * onMoreClick.
         */
        fun bindSeeMore(){
            seeMore?.visibility = View.VISIBLE
            itemView.setOnClickListener {
                onMoreClick?.invoke()
            }

            // The title keeps its text from the layout, and only its styling is set through
            // ViewHelper using the accent colour.
            ViewHelper.showAsSpannable(
                seeMoreTitle,
                seeMoreTitle.text.toString(),
                ContextCompat.getColor(itemView.context, R.color.colorAccent),
                true,
                20)
        }
    }
}
