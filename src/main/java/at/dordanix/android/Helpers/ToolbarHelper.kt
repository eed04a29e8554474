/*
 * Sets up an activity's toolbar as its action bar and slides it in or out. initToolbar clears the
 * activity title, writes the title onto the toolbar and then installs it, optionally with an up
 * button. It also picks the header image by app mode and sets its opacity. showToolbar and
 * hideToolbar animate the toolbar's vertical translation and at the same time switch the system
 * bars through ViewHelper, so hiding the toolbar also enters immersive mode.
 */
package at.dordanix.android.Helpers

import android.os.Build
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import at.dordanix.android.APPLICATION
import at.dordanix.android.R

object ToolbarHelper {

    /**
     * The alpha, from 0 to 255, is scaled to the ImageView opacity from 0 to 1,
     * so the default of 255 gives full opacity.
     */
    fun initToolbar(act: AppCompatActivity, title: String, tb: Toolbar, homeasup: Boolean = false, alpha:Int = 255) {

        act.title = ""

        setToolbarTitle(act, tb, title)

        // The up-button flags below go through supportActionBar, which only refers to this toolbar
        // once it has been installed here.
        act.setSupportActionBar(tb)

        if (homeasup) {
            act.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            act.supportActionBar?.setDisplayShowHomeEnabled(true)
        }

        /**
         * Set Alpha on header drawable
         */
        try {
            // Any failure in this block, such as a toolbar layout without this view, is swallowed,
            // and the toolbar stays set up without a header image.
            val header: ImageView = tb.findViewById(R.id.toolbar_background)

            if (APPLICATION.MODE == APPLICATION.AppMode.PREMATCH_AWAY) {
                header.setImageResource(R.drawable.headergrafik_blue)
            } else {
                header.setImageResource(R.drawable.headergrafik)
            }
            // Example: alpha 128 gives 128 / 255, about 0.5 opacity.
            header.setAlpha(alpha / 255f)
        }catch(ignore: Exception){}
    }

    fun showToolbar(act: AppCompatActivity, toolbar: Toolbar) {
        toolbar.animate().translationY(0f).setInterpolator(DecelerateInterpolator()).start()
        ViewHelper.showSystemUi(act)
    }
    fun hideToolbar(act: AppCompatActivity, toolbar: Toolbar) {
        // Translating up by the bottom edge moves the whole toolbar above the top of its parent;
        // showToolbar's translation of 0 brings it back.
        val toolbarBottom = toolbar.bottom.toFloat()
        toolbar.animate().translationY(-toolbarBottom).setInterpolator(AccelerateInterpolator()).start()
        ViewHelper.hideSystemUi(act)
    }

    private fun setToolbarTitle(act: AppCompatActivity, tb: Toolbar, title: String) {

        tb.title = title
        // API 23 and later take a theme argument, here null; older versions use the
        // single-argument call.
        tb.setTitleTextColor(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                act.resources.getColor(R.color.colorFontDefault, null)
            else
                act.resources.getColor(R.color.colorFontDefault)
        )
    }

}
