/*
 * A frame layout that inflates the placeholder layout into itself and shows either an image or a
 * text message, along with a close button. Assigning placeholder switches which of the two is
 * visible. The close button reports clicks through onCloseListener, and hasCloseButton shows or
 * hides it.
 */
package com.galvimex.onrewind.ui.placeholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galvimex.onrewind.R
import com.galvimex.onrewind.domain.entity.event.PlayerPlaceholder

class PlayerPlaceholderView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.onrewind_view_player_placeholder, this)

        // The lambda reads onCloseListener when the click happens, so the listener can be set
        // after construction; while it is null, a click does nothing.
        findViewById<ImageView>(R.id.closePlaceholder).setOnClickListener {
            onCloseListener?.invoke()
        }
    }

    var placeholder: PlayerPlaceholder? = null
        set(value) {
            field = value

            if (value?.image != null) {
                findViewById<ImageView>(R.id.placeholderImage).visibility = View.VISIBLE
                Glide.with(context)
                        .load(value.image)
                        .into(findViewById<ImageView>(R.id.placeholderImage))
            } else {
                findViewById<ImageView>(R.id.placeholderImage).visibility = View.GONE
            }

            if (value?.image != null) {
                findViewById<TextView>(R.id.placeholderText).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.placeholderText).visibility = View.VISIBLE
                // A null placeholder, or one whose text is null, falls back to the default message
                // string resource.
                findViewById<TextView>(R.id.placeholderText).text = value?.text ?: this.context.getString(R.string.onrewind_placeholder_default_message)
            }
        }

    var onCloseListener: (() -> Unit)? = null

    /**
     * The initial true does not run the setter, so until this is assigned the close button keeps
     * whatever visibility the layout declares.
     */
    var hasCloseButton: Boolean = true
        set(value) {
            field = value
            findViewById<ImageView>(R.id.closePlaceholder).visibility = if (value) View.VISIBLE else View.GONE
        }
}
