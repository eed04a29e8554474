// Stand-in for Anko commons (org.jetbrains.anko, not served): an image view's image and a text view's text
// set from resources.
package org.jetbrains.anko

import android.widget.ImageView
import android.widget.TextView

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("write-only")
    set(value) = setImageResource(value)

var TextView.textResource: Int
    get() = throw UnsupportedOperationException("write-only")
    set(value) = setText(value)
