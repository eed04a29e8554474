/*
 * Shows push-notification preferences as switches, stores each change in PushSettingPrefHelper and
 * sends it to Batch as a user attribute, and also shows the app version and, optionally, a debug
 * button. onCreateView builds the helper and attaches a listener to every switch, then
 * onViewCreated builds the helper again and calls syncSwitches to load the stored values. The
 * gameday and live switches are master switches for groups of child switches: turning a master off
 * saves false for each of its children and disables them. When loading, a master is shown as
 * checked if at least one of its children is on.
 */
package at.dordanix.android.AppMode.Default.Messagecenter

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import at.dordanix.android.Helpers.PushSettingPrefHelper
import at.dordanix.android.R

import com.batch.android.Batch

import timber.log.Timber

class SettingsFragment : Fragment() {

    private lateinit var rootView : View
    /**
     * Assigned in both onCreateView and onViewCreated, and each time replaced by a new instance
     * built from the current context.
     */
    private lateinit var pushSettingPrefHelper: PushSettingPrefHelper

    /**
     * Master switch for the four gameday child switches below it. It has no stored value of its
     * own; its state comes from its children.
     */
    private lateinit var switchGameday : SwitchCompat
    private lateinit var switchGamedayLineup : SwitchCompat
    private lateinit var switchGamedayKickoff : SwitchCompat
    private lateinit var switchGamedayGoals : SwitchCompat
    private lateinit var switchGamedayCards : SwitchCompat
    private lateinit var switchStadium : SwitchCompat
    private lateinit var switchNews : SwitchCompat
    private lateinit var switchRecommendations : SwitchCompat
    private lateinit var switchHints : SwitchCompat
    /**
     * Master switch for the three live child switches, handled the same way as switchGameday.
     */
    private lateinit var switchLive : SwitchCompat
    private lateinit var switchLiveMatches : SwitchCompat
    private lateinit var switchLiveEvents : SwitchCompat
    private lateinit var switchLivePress : SwitchCompat

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_pushsettings, container, false)

        // If this block throws, the error is only logged. Any switch fields not yet assigned stay
        // uninitialised, so syncSwitches will fail later and that failure is caught in
        // onViewCreated.
        try {
            // Uses the fragment's context and falls back to the activity. If both are null, the
            // NullPointerException is caught below.
            pushSettingPrefHelper = PushSettingPrefHelper(context ?: activity!!)
            loadSwitchListener(rootView)
        }
        catch (e : Exception){
            Timber.e(e.localizedMessage ?: "")
        }

        //Set AppVersion
        rootView.findViewById<TextView>(R.id.tvAppVersion).apply {
            try {
                val pInfo: PackageInfo = activity!!.packageManager.getPackageInfo(activity!!.packageName, 0)
                // longVersionCode exists only from API 28 (P). On older devices the int
                // versionCode is widened to Long instead.
                val version: Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pInfo.longVersionCode else pInfo.versionCode.toLong()
                // Produces text such as "3.2.0 B: 120 F: live".
                this.text = pInfo.versionName + " B: " + version + " F: live"
            }
            catch (e : Exception){
                Timber.e(e.localizedMessage ?: "")
            }
        }

        //setupDebugView
        setupDebugView()

        return rootView
    }

    /**
     * Each switch is looked up by id and bound to its own handler. CompoundButton calls these
     * handlers for user taps and also whenever code changes isChecked to a different value, so
     * syncSwitches and the master handlers also trigger them.
     */
    private fun loadSwitchListener(mView : View){
        switchGameday = mView.findViewById<SwitchCompat>(R.id.switchPushMatch).apply {
            setOnCheckedChangeListener { _, isChecked ->
                gamedaySwitchListener(isChecked)
            }
        }
        switchGamedayCards = mView.findViewById<SwitchCompat>(R.id.switchPushMatchRedCards).apply {
            setOnCheckedChangeListener { _, isChecked ->
                gamedayCardsSwitchListener(isChecked)
            }
        }
        switchGamedayGoals = mView.findViewById<SwitchCompat>(R.id.switchPushMatchGoals).apply {
            setOnCheckedChangeListener { _, isChecked ->
                gamedayGoalsSwitchListener(isChecked)
            }
        }
        switchGamedayKickoff = mView.findViewById<SwitchCompat>(R.id.switchPushMatchGameState).apply {
            setOnCheckedChangeListener { _, isChecked ->
                gamedayKickoffSwitchListener(isChecked)
            }
        }
        switchGamedayLineup = mView.findViewById<SwitchCompat>(R.id.switchPushMatchLineup).apply {
            setOnCheckedChangeListener { _, isChecked ->
                gamedayLineupSwitchListener(isChecked)
            }
        }
        switchStadium = mView.findViewById<SwitchCompat>(R.id.switchPushStadium).apply {
            setOnCheckedChangeListener { _, isChecked ->
                stadiumSwitchListener(isChecked)
            }
        }
        switchNews= mView.findViewById<SwitchCompat>(R.id.switchPushNews).apply {
            setOnCheckedChangeListener { _, isChecked ->
                newsSwitchListener(isChecked)
            }
        }
        switchRecommendations= mView.findViewById<SwitchCompat>(R.id.switchPushRecommendations).apply {
            setOnCheckedChangeListener { _, isChecked ->
                recommendationsSwitchListener(isChecked)
            }
        }
        switchHints= mView.findViewById<SwitchCompat>(R.id.switchPushGeneralHints).apply {
            setOnCheckedChangeListener { _, isChecked ->
                hintsSwitchListener(isChecked)
            }
        }
        switchLive= mView.findViewById<SwitchCompat>(R.id.switchPushLive).apply {
            setOnCheckedChangeListener { _, isChecked ->
                liveSwitchListener(isChecked)
            }
        }
        switchLiveMatches = mView.findViewById<SwitchCompat>(R.id.switchPushLiveGameStream).apply {
            setOnCheckedChangeListener { _, isChecked ->
                liveMatchSwitchListener(isChecked)
            }
        }
        switchLivePress= mView.findViewById<SwitchCompat>(R.id.switchPushLivePressConferences).apply {
            setOnCheckedChangeListener { _, isChecked ->
                livePressSwitchListener(isChecked)
            }
        }
        switchLiveEvents= mView.findViewById<SwitchCompat>(R.id.switchPushLiveEvents).apply {
            setOnCheckedChangeListener { _, isChecked ->
                liveEventsSwitchListener(isChecked)
            }
        }
    }

    /**
     * Writes the local preference first and then sets a Batch attribute named by
     * category.batchKey. The new value reaches Batch only when save() runs.
     */
    private fun saveSettingForSwitch(isChecked : Boolean, category : PushSettingPrefHelper.PushCategoryHelper){
        category.set(isChecked)
        Batch.User.editor()
            .setAttribute(category.batchKey,isChecked)
            .save()
    }

    /**
     * When the master is turned off, false is saved for each child directly, and then each child
     * is unchecked. A child that was checked fires its own handler again and saves false a second
     * time. Children are enabled only while the master is on.
     */
    private fun gamedaySwitchListener(isChecked: Boolean) {
        if(!isChecked){
            gamedayCardsSwitchListener(false)
            gamedayGoalsSwitchListener(false)
            gamedayKickoffSwitchListener(false)
            gamedayLineupSwitchListener(false)
            switchGamedayCards.isChecked = false
            switchGamedayGoals.isChecked = false
            switchGamedayKickoff.isChecked = false
            switchGamedayLineup.isChecked = false
        }

        // Runs for both states: turning the master on only enables the children and does not check
        // any of them.
        switchGamedayCards.isEnabled = isChecked
        switchGamedayGoals.isEnabled = isChecked
        switchGamedayKickoff.isEnabled = isChecked
        switchGamedayLineup.isEnabled = isChecked
    }

    private fun gamedayCardsSwitchListener(isChecked: Boolean) {
        saveSettingForSwitch(isChecked,pushSettingPrefHelper.getGamedayCardsSettings())
    }

    private fun gamedayGoalsSwitchListener(isChecked: Boolean) {
        saveSettingForSwitch(isChecked,pushSettingPrefHelper.getGamedayGoalsSettings())
    }

    private fun gamedayKickoffSwitchListener(isChecked: Boolean) {
        saveSettingForSwitch(isChecked,pushSettingPrefHelper.getGamedayKickOffSettings())
    }

    private fun gamedayLineupSwitchListener(isChecked: Boolean) {
        saveSettingForSwitch(isChecked,pushSettingPrefHelper.getGamedayLineupSettings())
    }

    /**
     * Works like gamedaySwitchListener, but for the three live child switches.
     */
    private fun liveSwitchListener(isChecked: Boolean) {
        if(!isChecked) {
            liveMatchSwitchListener(false)
            livePressSwitchListener(false)
            liveEventsSwitchListener(false)
            switchLiveMatches.isChecked = false
            switchLivePress.isChecked =false
            switchLiveEvents.isChecked = false
        }
        switchLiveMatches.isEnabled = isChecked
        switchLivePress.isEnabled = isChecked
        switchLiveEvents.isEnabled = isChecked
    }

    /**
     * Handlers from here down to hintsSwitchListener only save their own category and do not
     * change any other switch.
     */
    private fun liveMatchSwitchListener(isChecked: Boolean) {
        saveSettingForSwitch(isChecked,pushSettingPrefHelper.getStreamMatchesSettings())
    }

    private fun livePressSwitchListener(isChecked: Boolean) {
        saveSettingForSwitch(isChecked,pushSettingPrefHelper.getStreamPressSettings())
    }

    private fun liveEventsSwitchListener(isChecked: Boolean) {
        saveSettingForSwitch(isChecked,pushSettingPrefHelper.getStreamEventsSettings())
    }

    private fun stadiumSwitchListener(isChecked: Boolean) {
        saveSettingForSwitch(isChecked,pushSettingPrefHelper.getStadiumSettings())
    }

    private fun newsSwitchListener(isChecked: Boolean) {
        saveSettingForSwitch(isChecked,pushSettingPrefHelper.getNewsSettings())
    }

    private fun recommendationsSwitchListener(isChecked: Boolean) {
        saveSettingForSwitch(isChecked,pushSettingPrefHelper.getRecommendationsSettings())
    }

    private fun hintsSwitchListener(isChecked: Boolean) {
        saveSettingForSwitch(isChecked,pushSettingPrefHelper.getHintsSettings())
    }

    /**
     * Loads the stored values into the switches and works out each master from its children.
     * Because the listeners are already attached, any switch whose value changes here writes that
     * same value back to the preferences and to Batch.
     */
    private fun syncSwitches(){

        //GameDay
        switchGamedayCards.isChecked = pushSettingPrefHelper.getGamedayCardsSettings().getValue()
        // Children are set before the master so that the check below reads the stored values.
        switchGamedayGoals.isChecked = pushSettingPrefHelper.getGamedayGoalsSettings().getValue()
        switchGamedayKickoff.isChecked = pushSettingPrefHelper.getGamedayKickOffSettings().getValue()
        switchGamedayLineup.isChecked = pushSettingPrefHelper.getGamedayLineupSettings().getValue()

        // For example, if only cards is stored as on, the master is set to true, its handler fires
        // with true, and all four children are enabled. If all four are off, the master is false
        // and the children are disabled.
        if(switchGamedayCards.isChecked || switchGamedayGoals.isChecked || switchGamedayKickoff.isChecked || switchGamedayLineup.isChecked){
            // Setting this fires gamedaySwitchListener(true) only if the master was off before;
            // the enable lines below set the same state directly in any case.
            switchGameday.isChecked = true

            switchGamedayCards.isEnabled = true
            switchGamedayGoals.isEnabled = true
            switchGamedayKickoff.isEnabled = true
            switchGamedayLineup.isEnabled = true
        }
        else
        {
            // If the master was checked before, this fires gamedaySwitchListener(false), which
            // saves false for all four children again.
            switchGameday.isChecked = false

            switchGamedayCards.isEnabled = false
            switchGamedayGoals.isEnabled = false
            switchGamedayKickoff.isEnabled = false
            switchGamedayLineup.isEnabled = false

        }

        //Stadium
        switchStadium.isChecked = pushSettingPrefHelper.getStadiumSettings().getValue()

        //News
        switchNews.isChecked = pushSettingPrefHelper.getNewsSettings().getValue()

        // Recommendations and hints are standalone switches with no master.
        switchRecommendations.isChecked = pushSettingPrefHelper.getRecommendationsSettings().getValue()

        switchHints.isChecked = pushSettingPrefHelper.getHintsSettings().getValue()

        //Live
        switchLiveMatches.isChecked = pushSettingPrefHelper.getStreamMatchesSettings().getValue()
        // Live children are restored in the same order as the gameday group, before their master
        // is worked out.
        switchLivePress.isChecked = pushSettingPrefHelper.getStreamPressSettings().getValue()
        switchLiveEvents.isChecked = pushSettingPrefHelper.getStreamEventsSettings().getValue()

        if(switchLiveMatches.isChecked || switchLivePress.isChecked || switchLiveEvents.isChecked) {
            switchLive.isChecked = true

            switchLiveMatches.isEnabled = true
            switchLivePress.isEnabled = true
            switchLiveEvents.isEnabled = true
        }
        else
        {
            // As with gameday, unchecking a master that was checked makes its handler save false
            // for the three live children.
            switchLive.isChecked = false

            switchLiveMatches.isEnabled = false
            switchLivePress.isEnabled = false
            switchLiveEvents.isEnabled = false
        }
    }

    /**
     * The debug panel is shown only when the app_debug_menu boolean resource is true. Otherwise
     * its visibility is left as set in the layout.
     */
    private fun setupDebugView() {
        val debugView = rootView.findViewById<ViewGroup>(R.id.debugView)
        // resources throws if the fragment is not attached, but this is only called from
        // onCreateView, where it is attached.
        if (resources.getBoolean(R.bool.app_debug_menu)) {
            debugView.visibility = View.VISIBLE
            rootView.findViewById<Button>(R.id.btnLeaveStadium).setOnClickListener {
                val intent = Intent()
                // Only receivers registered with LocalBroadcastManager in this process for the
                // "leaveArena" action receive this broadcast.
                intent.action = "leaveArena"
                // context!! is checked when the button is clicked, not when the listener is set. A
                // click after the fragment detaches would throw.
                LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // onViewCreated runs after onCreateView, so the switches and their listeners are
            // already in place before syncSwitches changes them.
            pushSettingPrefHelper = PushSettingPrefHelper(context ?: activity!!)
            syncSwitches()
        }
        catch (e : Exception){
            // Also catches UninitializedPropertyAccessException if loadSwitchListener failed
            // earlier, leaving the switches at their layout defaults.
            Timber.e(e.localizedMessage ?: "")
        }
    }
}
