// Stand-in for Anko commons (org.jetbrains.anko, not served): an image view's image and a text view's text
// set from resources; a view's background colour and a text view's text colour.
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("write-only")
    set(value) = setImageResource(value)

var TextView.textResource: Int
    get() = throw UnsupportedOperationException("write-only")
    set(value) = setText(value)

var View.backgroundColor: Int
    get() = throw UnsupportedOperationException("write-only")
    set(value) = setBackgroundColor(value)

var TextView.textColor: Int
    get() = throw UnsupportedOperationException("write-only")
    set(value) = setTextColor(value)

/** Anko's import name; calls bind to TextView's own setTextColor. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
@JvmName("setTextColorOf")
fun TextView.setTextColor(color: Int) = setTextColor(color)
