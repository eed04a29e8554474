/*
 * Helpers for system bar visibility, list entry animation, padded text highlighting and onboarding
 * page setup. The two system UI methods replace the whole visibility flag set each time, so
 * showSystemUi undoes hideSystemUi by writing a smaller set. The spannable methods style a
 * TextView and wrap its whole text in one background span. setupOnboardingViews builds on
 * showAsSpannableCentered for the title.
 */
package at.dordanix.android.Helpers

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.dordanix.android.R

object ViewHelper {


    fun showSystemUi(act: Activity) {
        val window = act.window
        val decorView = window.decorView
        // Only the layout flags remain, so the bars show again while content stays laid out behind
        // them, the same layout hideSystemUi keeps.
        val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        decorView.systemUiVisibility = uiOptions
    }


    fun hideSystemUi(act: Activity) {
        val window = act.window
        val decorView = window.decorView
        val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
        // IMMERSIVE keeps the bars hidden through touches until the user swipes in from an edge.
        decorView.systemUiVisibility = uiOptions
    }

    /*
     * on the first draw, fades in the visible children one after another
     */
    fun preDrawListener(recyclerView: RecyclerView): ViewTreeObserver.OnPreDrawListener {

        return object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed first so the fade runs once, on the first draw pass, and not on every
                // later redraw.
                recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                for (i in 0 until recyclerView.childCount) {
                    val v = recyclerView.getChildAt(i)
                    // Only children attached at this moment fade in; example: child 3 starts after
                    // 150 ms and is fully opaque 500 ms later.
                    v.alpha = 0.0f
                    v.animate().alpha(1.0f)
                        .setDuration(500)
                        .setStartDelay((i * 50).toLong())
                        .start()
                }
                // Returning true lets this frame draw, with the children already at zero alpha.
                return true
            }
        }
    }

    /**
     * [color] (if given) is the background instead of [bgColor]; [textColor], [backColor] and
     * [ln1Color] are the callers' names for the text colour; [letterSpacing] is in 1/1000 em.
     */
    fun showAsSpannable(
        textView: TextView,
        text: String?,
        bgColor: Int = -1,
        isUppercase: Boolean = false,
        padding: Int = 10,
        textColor: Int? = null,
        color: Int? = null,
        backColor: Int? = null,
        ln1Color: Int? = null,
        letterSpacing: Int? = null
    ) {
        // The first non-null of the three text colour names wins; with none given, the view keeps
        // its current text colour.
        val fgColor = textColor ?: backColor ?: ln1Color

        textView.setShadowLayer(padding.toFloat(), 0f, 0f, 0)
        textView.setPadding(padding, padding, padding, padding)
        if (fgColor != null) textView.setTextColor(fgColor)
        // Example: 50 becomes 0.05 em.
        if (letterSpacing != null) textView.letterSpacing = letterSpacing / 1000f
        // Null text becomes an empty string, so the span then covers zero characters.
        val txt = if (isUppercase) (text ?: "").toUpperCase() else text ?: ""
        val spannable = SpannableString(txt)
        // One span covers the whole text, and the same padding is passed to both the view and the
        // span.
        spannable.setSpan(PaddingBackgroundColorSpan(color ?: bgColor, padding), 0, txt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannable
    }

    /**
     * The text in [color] and [textSize] sp, on a [highlightColor] background if one is given.
     */
    fun TextView.showAsSpannable(text: String, color: Int, textSize: Int, highlightColor: Int? = null) {
        setTextColor(color)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
        // With a highlight, this delegates to the top-level showAsSpannable with highlightColor as
        // bgColor and that method's defaults, so padding 10 applies and the text is not
        // uppercased.
        if (highlightColor == null) this.text = text else showAsSpannable(this, text, highlightColor)
    }


    /**
     * Same flow as showAsSpannable but with PaddingBgCenterSpan, non-null text and uppercase by
     * default; it sets no shadow or letter spacing.
     */
    fun showAsSpannableCentered(
        textView: TextView,
        text: String,
        color: Int,
        allCaps: Boolean = true,
        padding: Int = 10,
        fgColor: Int? = null
    ) {
        if (fgColor != null) textView.setTextColor(fgColor)
        val txt = if (allCaps) text.toUpperCase() else text
        val spannable = SpannableString(txt)
        spannable.setSpan(PaddingBgCenterSpan(color, padding), 0, txt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannable

    }


    /**
     * Fills one onboarding page found under parent; the icon, title and description views must
     * exist, because their findViewById results are used without null checks.
     */
    fun setupOnboardingViews(parent: View, iconRes:Int, titlesRes:Int, labelRes:Int?, descRes:Int){

        val icon = parent.findViewById<ImageView>(R.id.themeIcon)
        val title = parent.findViewById<TextView>(R.id.title)
        val label = parent.findViewById<TextView>(R.id.buttonsLabel)
        val text = parent.findViewById<TextView>(R.id.description)
        icon.setImageResource(iconRes)
        title.setText(titlesRes)
        // Restyles the title text just loaded from titlesRes as a centred uppercase span with a
        // white background and the accent text colour.
        showAsSpannableCentered(title, title.text.toString(), ContextCompat.getColor(parent.context, R.color.white),
            fgColor = ContextCompat.getColor(parent.context, R.color.colorAccent))
        // The label view may be absent; a null labelRes leaves the label empty.
        if (labelRes != null) label?.setText(labelRes) else label?.text = ""
        text.setText(descRes)



    }

}
