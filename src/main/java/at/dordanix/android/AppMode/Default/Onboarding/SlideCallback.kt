/*
 * Lets a slide ask its host to finish with a result or advance.
 */
package at.dordanix.android.AppMode.Default.Onboarding

interface SlideCallback {
    fun finishForResult()
    fun nextSlide()
}
