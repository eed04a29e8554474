/*
 * Gives the match-centre tabs a single source for the shown match, chosen by a fragment argument.
 * In gameday mode it reads the activity-scoped MainViewModel and passes on only successful states
 * that carry data, so loading and error states leave a tab as it was. Otherwise it follows the
 * MATCHINFO LiveData and skips null values.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import at.dordanix.android.APPLICATION
import at.dordanix.android.AppMode.Default.Home.MainViewModel
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.ResponseModels.EmbeddedMatchItem
import at.dordanix.android.ResponseModels.Status

/**
 * Hands each match a match-centre tab shows to [onMatch] while the tab's view lives: on the gameday
 * screen (argument MATCHDETAILS_MODE) the activity's current match, else the match the details screen
 * was opened for (APPLICATION.MATCHINFO), as the events and line-up tabs read them.
 */
internal fun Fragment.observeShownMatch(onMatch: (EmbeddedMatchItem) -> Unit) {
    // A missing arguments bundle or a missing flag both count as false.
    if (arguments?.getBoolean("MATCHDETAILS_MODE", false) == true) {
        // Scoped to the activity, so the tab shares the activity's instance and its poll instead
        // of starting its own.
        ViewModelProvider(requireActivity(), SimpleViewModelFactory()).get(MainViewModel::class.java)
            .match.observe(viewLifecycleOwner, Observer { if (it.status == Status.SUCCESS) it.data?.let(onMatch) })
    } else {
        APPLICATION.MATCHINFO.observe(viewLifecycleOwner, Observer { it?.let(onMatch) })
    }
}
