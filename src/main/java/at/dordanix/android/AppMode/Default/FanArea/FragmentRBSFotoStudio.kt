/*
 * Shows the static layout for the fan area's photo studio; the fragment keeps no state and only
 * inflates fragment_fotostudio without attaching it, which the fragment manager does.
 */
package at.dordanix.android.AppMode.Default.FanArea

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import at.dordanix.android.R

/**
 * The fan area's photo studio page.
 */
class FragmentRBSFotoStudio : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_fotostudio, container, false)
}
