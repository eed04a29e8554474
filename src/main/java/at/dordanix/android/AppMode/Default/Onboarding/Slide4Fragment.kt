/*
 * Onboarding slide where the user chooses which push notification categories to receive. Every
 * switch listener passes its new state to saveSettingForSwitch, which stores it in a
 * PushSettingPrefHelper category and mirrors it as a Batch user attribute. Two parent switches,
 * gameday and live, govern groups of child switches: turning a parent off saves each child as
 * false, unchecks it and disables it, while turning it on only re-enables the children.
 * onCreateView builds the helper and attaches the listeners, then onViewCreated builds a fresh
 * helper and pushes the stored values into the switches. Exceptions in either step are logged and
 * swallowed.
 */
package at.dordanix.android.AppMode.Default.Onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import at.dordanix.android.Helpers.PushSettingPrefHelper
import at.dordanix.android.Helpers.ViewHelper
import at.dordanix.android.R
import com.batch.android.Batch
import timber.log.Timber

class Slide4Fragment : BaseOnboardingSlide() {
    /**
     * All switch fields are bound in loadSwitchListener; if that call fails, any later access
     * throws, and only the catch in onViewCreated stops that exception.
     */
    private lateinit var switchGameday: SwitchCompat
    private lateinit var switchStadium: SwitchCompat
    private lateinit var switchNews: SwitchCompat
    private lateinit var switchRecommendations: SwitchCompat
    private lateinit var switchHints: SwitchCompat
    private lateinit var switchLive: SwitchCompat
    private lateinit var switchLiveMatches: SwitchCompat
    private lateinit var switchLiveEvents: SwitchCompat
    private lateinit var switchLivePress: SwitchCompat

    /**
     * Children of switchGameday, enabled only while it is on; the parent's own state is never
     * stored and is rebuilt from these four in syncOnboardingSwitches.
     */
    private lateinit var switchGamedayGoals: SwitchCompat
    private lateinit var switchGamedayCards: SwitchCompat
    private lateinit var switchGamedayLineup: SwitchCompat
    private lateinit var switchGamedayKickoff: SwitchCompat

    /**
     * Assigned in both onCreateView and onViewCreated, so the second instance replaces the first;
     * listeners read this field when they fire, so they use the latest instance.
     */
    private lateinit var pushSettingPrefHelper: PushSettingPrefHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.onboarding_slide4, container, false)

        ViewHelper.setupOnboardingViews(
            v,
            R.drawable.ic_notification,
            R.string.onb_title_push,
            null,
            R.string.onb_desc_push2
        )

        val buttonDone = v.findViewById<Button>(R.id.buttonDone)
        buttonDone.setOnClickListener { _ ->
            donePressed()
        }

        try {
            // If both activity and context are null, the !! throws, the catch below logs it, and
            // no switch gets a listener.
            pushSettingPrefHelper = PushSettingPrefHelper(activity ?: context!!)
            // Listeners are attached only after the helper exists, because each one reads
            // pushSettingPrefHelper when it fires.
            loadSwitchListener(v)
        } catch (e: Exception) {
            // A null message is logged as an empty string.
            Timber.e(e.localizedMessage ?: "")
        }

        return v
    }

    private fun loadSwitchListener(mView: View) {

        switchGameday = mView.findViewById(R.id.switchPushMatch)
        switchGameday.setOnCheckedChangeListener { _, b -> gamedaySwitchListener(b) }

        switchGamedayCards = mView.findViewById(R.id.switchPushMatchRedCards)
        switchGamedayCards.setOnCheckedChangeListener { _, b -> gamedayCardsSwitchListener(b) }

        switchGamedayGoals = mView.findViewById(R.id.switchPushMatchGoals)
        switchGamedayGoals.setOnCheckedChangeListener { _, b -> gamedayGoalsSwitchListener(b) }

        switchGamedayKickoff = mView.findViewById(R.id.switchPushMatchGameState)
        switchGamedayKickoff.setOnCheckedChangeListener { _, b -> gamedayKickoffSwitchListener(b) }

        switchGamedayLineup = mView.findViewById(R.id.switchPushMatchLineup)
        switchGamedayLineup.setOnCheckedChangeListener { _, b -> gamedayLineupSwitchListener(b) }

        switchStadium = mView.findViewById(R.id.switchPushStadium)
        switchStadium.setOnCheckedChangeListener { _, b -> stadiumSwitchListener(b) }

        switchNews = mView.findViewById(R.id.switchPushNews)
        switchNews.setOnCheckedChangeListener { _, b -> newsSwitchListener(b) }

        switchRecommendations = mView.findViewById(R.id.switchPushRecommendations)
        switchRecommendations.setOnCheckedChangeListener { _, b -> recommendationsSwitchListener(b) }

        switchHints = mView.findViewById(R.id.switchPushGeneralHints)
        switchHints.setOnCheckedChangeListener { _, b -> hintsSwitchListener(b) }

        switchLive = mView.findViewById(R.id.switchPushLive)
        switchLive.setOnCheckedChangeListener { _, b -> liveSwitchListener(b) }

        switchLiveMatches = mView.findViewById(R.id.switchPushLiveGameStream)
        switchLiveMatches.setOnCheckedChangeListener { _, b -> liveMatchSwitchListener(b) }

        switchLivePress = mView.findViewById(R.id.switchPushLivePressConferences)
        switchLivePress.setOnCheckedChangeListener { _, b -> livePressSwitchListener(b) }

        switchLiveEvents = mView.findViewById(R.id.switchPushLiveEvents)
        switchLiveEvents.setOnCheckedChangeListener { _, b -> liveEventsSwitchListener(b) }
    }

    /**
     * The local preference is written first, then the same boolean is set as a Batch attribute
     * under the category's batchKey; save() commits the editor.
     */
    private fun saveSettingForSwitch(b: Boolean, category: PushSettingPrefHelper.PushCategoryHelper) {
        category.set(b)
        Batch.User.editor().setAttribute(category.batchKey, b).save()
    }

    /*------------- Began Gameday Settings -------------*/

    private fun gamedaySwitchListener(b: Boolean) {
        // Each child is saved as false before it is unchecked. Unchecking a child that was on also
        // fires its own listener, which writes the same false value again.
        if (!b) {
            gamedayCardsSwitchListener(false)
            gamedayGoalsSwitchListener(false)
            gamedayKickoffSwitchListener(false)
            gamedayLineupSwitchListener(false)
            switchGamedayCards.isChecked = false
            switchGamedayGoals.isChecked = false
            switchGamedayKickoff.isChecked = false
            switchGamedayLineup.isChecked = false
        }

        // Turning the parent on leaves the children unchecked and saves nothing; the user must
        // turn each child on separately.
        switchGamedayCards.isEnabled = b
        switchGamedayGoals.isEnabled = b
        switchGamedayKickoff.isEnabled = b
        switchGamedayLineup.isEnabled = b
    }

    /**
     * The four child listeners differ only in which helper category they write.
     */
    private fun gamedayCardsSwitchListener(b: Boolean) {
        saveSettingForSwitch(b, pushSettingPrefHelper.gamedayCardsSettings)
    }

    private fun gamedayGoalsSwitchListener(b: Boolean) {
        saveSettingForSwitch(b, pushSettingPrefHelper.gamedayGoalsSettings)
    }

    private fun gamedayKickoffSwitchListener(b: Boolean) {
        saveSettingForSwitch(b, pushSettingPrefHelper.gamedayKickOffSettings)
    }

    private fun gamedayLineupSwitchListener(b: Boolean) {
        saveSettingForSwitch(b, pushSettingPrefHelper.gamedayLineupSettings)
    }

    /*------------- End Gameday Settings -------------*/

    /*------------- Began Live Settings -------------*/

    private fun liveSwitchListener(b: Boolean) {
        // Same parent and child rule as the gameday group, applied to the three stream switches.
        if (!b) {
            liveMatchSwitchListener(false)
            livePressSwitchListener(false)
            liveEventsSwitchListener(false)
            switchLiveMatches.isChecked = false
            switchLivePress.isChecked = false
            switchLiveEvents.isChecked = false
        }

        switchLiveMatches.isEnabled = b
        switchLivePress.isEnabled = b
        switchLiveEvents.isEnabled = b
    }

    private fun liveMatchSwitchListener(b: Boolean) {
        saveSettingForSwitch(b, pushSettingPrefHelper.streamMatchesSettings)
    }

    private fun livePressSwitchListener(b: Boolean) {
        saveSettingForSwitch(b, pushSettingPrefHelper.streamPressSettings)
    }

    private fun liveEventsSwitchListener(b: Boolean) {
        saveSettingForSwitch(b, pushSettingPrefHelper.streamEventsSettings)
    }

    /*------------- End Live Settings -------------*/

    /*------------- Began Stadium Settings -------------*/

    private fun stadiumSwitchListener(b: Boolean) {
        // Stadium, news, recommendations and hints have no parent switch and are saved directly.
        saveSettingForSwitch(b, pushSettingPrefHelper.stadiumSettings)
    }

    /*------------- End Stadium Settings -------------*/

    /*------------- Began News Settings -------------*/

    private fun newsSwitchListener(b: Boolean) {
        saveSettingForSwitch(b, pushSettingPrefHelper.newsSettings)
    }

    /*------------- End News Settings -------------*/

    /*------------- Began Recommendations Settings -------------*/

    private fun recommendationsSwitchListener(b: Boolean) {
        saveSettingForSwitch(b, pushSettingPrefHelper.recommendationsSettings)
    }

    /*------------- End Recommendations Settings -------------*/

    /*------------- Began General Hints Settings -------------*/

    private fun hintsSwitchListener(b: Boolean) {
        saveSettingForSwitch(b, pushSettingPrefHelper.hintsSettings)
    }

    /*------------- End General Hints Settings -------------*/

    private fun syncOnboardingSwitches() {
        // Setting isChecked fires a child's listener only when the state changes, so a switch that
        // differs from storage writes the stored value back to the preferences and to Batch.
        switchGamedayCards.isChecked = pushSettingPrefHelper.gamedayCardsSettings.value
        switchGamedayGoals.isChecked = pushSettingPrefHelper.gamedayGoalsSettings.value
        switchGamedayKickoff.isChecked = pushSettingPrefHelper.gamedayKickOffSettings.value
        switchGamedayLineup.isChecked = pushSettingPrefHelper.gamedayLineupSettings.value

        // The parent is off only when all four children are stored as false. Example: only lineup
        // stored true makes the parent checked and all four children enabled.
        if (!switchGamedayCards.isChecked && !switchGamedayGoals.isChecked && !switchGamedayKickoff.isChecked && !switchGamedayLineup.isChecked) {
            // If switchGameday was on, this change fires gamedaySwitchListener(false), which saves
            // false for children that are already false.
            switchGameday.isChecked = false
            // The enabled flags are also set explicitly because the parent listener does not fire
            // when its state is unchanged, for example when it starts unchecked and every child is
            // false.
            switchGamedayCards.isEnabled = false
            switchGamedayGoals.isEnabled = false
            switchGamedayKickoff.isEnabled = false
            switchGamedayLineup.isEnabled = false
        } else {
            switchGameday.isChecked = true
            switchGamedayCards.isEnabled = true
            switchGamedayGoals.isEnabled = true
            switchGamedayKickoff.isEnabled = true
            switchGamedayLineup.isEnabled = true
        }

        switchStadium.isChecked = pushSettingPrefHelper.stadiumSettings.value
        switchNews.isChecked = pushSettingPrefHelper.newsSettings.value
        switchRecommendations.isChecked = pushSettingPrefHelper.recommendationsSettings.value
        switchHints.isChecked = pushSettingPrefHelper.hintsSettings.value

        switchLiveMatches.isChecked = pushSettingPrefHelper.streamMatchesSettings.value
        switchLivePress.isChecked = pushSettingPrefHelper.streamPressSettings.value
        switchLiveEvents.isChecked = pushSettingPrefHelper.streamEventsSettings.value

        // Same rule for the live group: the parent is on if any of the three stream settings is
        // stored as true.
        if (!switchLiveMatches.isChecked && !switchLivePress.isChecked && !switchLiveEvents.isChecked) {
            switchLive.isChecked = false
            switchLiveMatches.isEnabled = false
            switchLivePress.isEnabled = false
            switchLiveEvents.isEnabled = false
        } else {
            switchLive.isChecked = true
            switchLiveMatches.isEnabled = true
            switchLivePress.isEnabled = true
            switchLiveEvents.isEnabled = true
        }
    }

    /**
     * Runs after onCreateView has returned, so the switches are bound and their listeners attached
     * before their state is loaded here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            pushSettingPrefHelper = PushSettingPrefHelper(activity ?: context!!)
            // If loadSwitchListener failed earlier, an unbound switch field throws here, and the
            // catch below logs it.
            syncOnboardingSwitches()
        } catch (e: Exception) {
            Timber.e(e.localizedMessage ?: "")
        }
    }
}
