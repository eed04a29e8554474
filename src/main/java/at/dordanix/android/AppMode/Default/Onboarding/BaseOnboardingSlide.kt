/*
 * Base for onboarding slides, which move the flow on through a host that must implement
 * SlideCallback.
 */
package at.dordanix.android.AppMode.Default.Onboarding

import android.content.Context
import androidx.fragment.app.Fragment

open class BaseOnboardingSlide: Fragment() {
    protected var callback: SlideCallback? = null

    /**
     * Both helpers do nothing while detached, because the ?. call skips a null callback.
     */
    protected fun donePressed() = callback?.finishForResult()

    protected fun nextSlide() = callback?.nextSlide()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SlideCallback)
            callback = context
        else {
            throw RuntimeException(context.toString() + " must implement SlideCallback");
        }
    }
    override fun onDetach() {
        super.onDetach()
        callback = null
    }
}
