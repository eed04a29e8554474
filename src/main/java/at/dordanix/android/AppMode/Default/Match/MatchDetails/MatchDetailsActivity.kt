/*
 * Shows one match's header and tabbed details, driven by the match item published through
 * APPLICATION.MATCHINFO. onCreate stores the deep-link string from the launching intent and binds
 * the toolbar's logo and score views before it starts observing, because each non-null match item
 * runs loadMatchInfo, which writes into those views. loadMatchInfo swaps in a new
 * MatchDetailsTabFragment carrying the deep link and a BLITZ flag, fills the score and minute
 * labels, and loads both team logos with Glide.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import at.dordanix.android.APPLICATION
import at.dordanix.android.BaseActivity
import at.dordanix.android.Helpers.ToolbarHelper
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.EmbeddedMatchDurationItem
import at.dordanix.android.ResponseModels.EmbeddedMatchItem

import com.bumptech.glide.Glide

import java.util.Locale

class MatchDetailsActivity : BaseActivity() {
    private lateinit var toolbar: Toolbar
    private lateinit var homeImageView: ImageView
    private lateinit var awayImageView: ImageView
    private lateinit var homeScoreTextView: TextView
    private lateinit var awayScoreTextView: TextView
    private lateinit var halftimeScoreTextView: TextView

    companion object {
        /**
         * Extras key under which the caller passes the deep-link string; the value is forwarded to
         * the tab fragment under "DL".
         */
        val deepLinkKey: String = "DEEPLINK"
    }

    private lateinit var deeplink: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The elvis fallback sets the lateinit field even when the intent has no extras or no such
        // key, so loadMatchInfo can always read it.
        this.deeplink = intent.extras?.getString(deepLinkKey) ?: ""

        setContentView(R.layout.activity_match_details)
        toolbar = findViewById(R.id.toolbar)
        ToolbarHelper.initToolbar(this, "", toolbar, false)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        homeImageView = findViewById(R.id.toolbar_match_details_home)
        awayImageView = findViewById(R.id.toolbar_match_details_away)
        homeScoreTextView = findViewById(R.id.toolbar_match_details_homeScore)
        awayScoreTextView = findViewById(R.id.toolbar_match_details_awayScore)
        halftimeScoreTextView = findViewById(R.id.toolbar_match_details_halftimeScore)
        observeMatchInfo()
    }

    private fun loadFragment(fragment: Fragment){
        // Replaces whatever sits in frame_container and records a back-stack entry, so each
        // observed match item adds another entry.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun loadMatchInfo(mi: EmbeddedMatchItem) {
        // Lowercasing with Locale.ROOT makes the check ignore case, so "Testspiel" counts too; a
        // null competition yields false.
        val testSpiel = mi.competition?.toLowerCase(Locale.ROOT) == "testspiel"

        loadFragment(
            MatchDetailsTabFragment(
                isTestGame = testSpiel
            )
            .apply {
                arguments = Bundle().also { args ->
                    args.putString("DL", deeplink)
                    // BLITZ is only ever put as true; when neither rule below applies, the key is
                    // absent from the arguments.
                    when (mi.unit) {
                        "matchday" -> {
                            args.putBoolean("BLITZ", true)
                        }
                    }

                    when (mi.competition) {
                        "CL", "EL" -> {
                            // The competition codes and "gruppe" are compared case-sensitively,
                            // e.g. competition "CL" with round "gruppe A" sets BLITZ, while "cl"
                            // or "Gruppe A" does not.
                            if (mi.round?.contains("gruppe") == true) {
                                args.putBoolean("BLITZ", true)
                            }
                        }
                    }
                }
            }
        )

        // For any other unit the three toolbar labels keep their previous text, but the logos
        // below are still loaded.
        when (mi.unit) {
            "match", "round", "matchday" -> {

                // The Resources.getColor overload that takes a theme exists only from API 23;
                // older devices use the single-argument form.
                val color: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    resources.getColor(R.color.colorAccent, null)
                } else {
                    resources.getColor(R.color.colorAccent)
                }
                ViewHelper.showAsSpannable(
                    homeScoreTextView,
                    getScoreString(mi.scores.final.home, mi.state),
                    -1,
                    false,
                    10,
                    color
                )
                ViewHelper.showAsSpannable(
                    awayScoreTextView,
                    getScoreString(mi.scores.final.away, mi.state),
                    -1,
                    false,
                    10,
                    color
                )

                ViewHelper.showAsSpannable(
                    halftimeScoreTextView,
                    fetchClosestMinute(mi.duration, mi.state),
                    -1,
                    false,
                    10,
                    color
                )
            }
        }

        Glide.with(this).load(mi.home.links.logo.href).into(homeImageView);
        Glide.with(this).load(mi.away.links.logo.href).into(awayImageView);

    }

    private fun observeMatchInfo() {
        // The observer is tied to this activity's lifecycle; null values are skipped, so the last
        // shown match stays on screen.
        APPLICATION.MATCHINFO.observe(this, Observer {
            it?.let {
                loadMatchInfo(it)
            }
        })
    }

    private fun getScoreString(score: Int, state: String?): String {
        // e.g. score 0 with state "scheduled" gives "-", while the same score in any other state
        // gives "0".
        return if (state == "scheduled") "-"
        else score.toString()
    }

    /**
     * Builds the label for the halftime view: ":" when no duration is known or the match is final,
     * otherwise the latest minute reached, e.g. secondHalf 45 minutes with 3 extra gives "90'+3"
     * and 20 minutes with no extra gives "65'".
     */
    private fun fetchClosestMinute(duration: EmbeddedMatchDurationItem?, state: String?): String {
        if (duration == null || state == "final") {
            return ":"
        }
        // e.g. firstHalf 45 minutes with 2 extra gives "45+2"; with 0 extra only the minutes,
        // "45".
        val returnString = if (duration.firstHalf.extra == 0) {
            duration.firstHalf.minutes.toString()
        } else {
            duration.firstHalf.minutes.toString() + "+" + duration.firstHalf.extra.toString()
        }

        // second-half minutes are shown offset by the first 45
        return if (duration.secondHalf.minutes == 0) {
            // The second half has not started, so the first-half value gets the minute mark, e.g.
            // "45+2'".
            returnString + "'"
        } else if (duration.secondHalf.extra != 0) {
            (duration.secondHalf.minutes + 45).toString() + "'" + "+" + duration.secondHalf.extra.toString()
        } else {
            (duration.secondHalf.minutes + 45).toString() + "'"
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Finishes the activity for every menu item, not only the home/up arrow enabled in
        // onCreate.
        finish()
        return true
    }
}
