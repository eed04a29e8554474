package at.dordanix.android.Helpers

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.core.view.ViewCompat

import com.google.android.material.tabs.TabLayout

class CenteringTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs) {

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Padding is computed after the parent layout so the tab widths are already measured.
        super.onLayout(changed, l, t, r, b)

        /**
         * Get the first and the last child of the parent view
         */
        val firstChild = (getChildAt(0) as ViewGroup).getChildAt(0)
        // The first child is the tab strip; its own children are the individual tabs.
        val lastChild = (getChildAt(0) as ViewGroup).getChildAt((getChildAt(0) as ViewGroup).childCount - 1)

        /**
         * Return if the first or the last tab is missing
         */
        if (firstChild == null || lastChild == null) {
            // An empty strip yields null children, so padding is left unchanged.
            return
        }

        /**
         * Compute the padding to center the first and the last tab
         */
        val padding = width / 2
        // Half the layout width minus half a tab centers that tab at either scroll end; width 1000
        // with a 200 wide first tab gives 400.
        val paddingFirst = padding - firstChild.width / 2
        val paddingLast = padding - lastChild.width / 2

        /**
         * Use Padding Relative instead of Just Padding
         */
        ViewCompat.setPaddingRelative(getChildAt(0), paddingFirst, 0, paddingLast, 0)
    }
}
