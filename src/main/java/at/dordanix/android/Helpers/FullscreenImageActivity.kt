/*
 * Shows one image full screen: onCreate loads the URL from the "URL" extra into the ImageView with
 * Glide, and the close button finishes the activity.
 */
package at.dordanix.android.Helpers

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import at.dordanix.android.R

import com.bumptech.glide.Glide

class FullscreenImageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_image)
        val upperIv: ImageView = findViewById(R.id.fullscreenIv)
        val intent: Intent? = intent
        // If the intent or its extras are absent, url is null and is still passed to Glide.
        val url: String? = intent?.extras?.getString("URL")

        Glide
            .with(this)
            .load(url)
            .into(upperIv)

        val close: ImageView =findViewById(R.id.btnClose)
        close.setOnClickListener {
            finish()
        }
    }
}
