/*
 * Full-screen image viewer started through getIntent, which stores the URL under EXTRA_URL.
 * onCreate reads that key, loads the image into the content view with Glide when the value is not
 * blank, and the close wrapper finishes the activity.
 */
package at.dordanix.android.Helpers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import at.dordanix.android.R

import com.bumptech.glide.Glide

import timber.log.Timber

class ImageViewerActivity : AppCompatActivity() {

    companion object {
        /**
         * Key shared by getIntent, the intent lookup and the saved-state lookup in onCreate.
         */
        val EXTRA_URL = "EXTRA_URL"

        fun getIntent(context: Context, url: String): Intent {
            return Intent(
                context,
                ImageViewerActivity::class.java
            )
                .putExtra(EXTRA_URL, url)
        }
    }

    private lateinit var imageView: ImageView
    private lateinit var imageUrl: String
    private var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_viewer)
        imageView = findViewById(R.id.image_viewer_content) as ImageView
        findViewById<View>(R.id.image_viewer_close_wrapper).setOnClickListener {
            finish()
        }

        // A saved-state value under the same key wins over the intent extra, and an empty string
        // replaces a missing value, so imageUrl is always initialised.
        imageUrl = savedInstanceState?.getString(EXTRA_URL) ?: intent.getStringExtra(EXTRA_URL)?: ""
        if (imageUrl.isNotBlank()) {
            try {
                // Exceptions thrown while starting the load are only logged, and the screen stays
                // open.
                Glide.with(baseContext)
                    .load(imageUrl)
                    .into(imageView)
            } catch (e: IllegalArgumentException) {
                Timber.e("Kein Bild.")
            } catch(e: Exception) {
                Timber.e("Bild konnte nicht geladen werden!")
            }
        }
    }

    /**
     * Delegates unchanged to the superclass.
     */
    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        return super.onCreateView(parent, name, context, attrs)
    }
}
