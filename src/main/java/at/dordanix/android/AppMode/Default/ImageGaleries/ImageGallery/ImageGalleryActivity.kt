/*
 * Full-screen image gallery that reads a title, description and list of image URLs from its launch
 * intent and shows the images in a swipeable pager. The companion builds that intent with the same
 * extra keys that onCreate reads. onCreate binds the views and must run before loadGalleryImages,
 * which creates the pager adapter. A page-change listener then keeps the previous and next arrows
 * in step with the current page. The arrows, the close button and any options menu item are the
 * only controls.
 */
package at.dordanix.android.AppMode.Default.ImageGaleries.ImageGallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import at.dordanix.android.BaseActivity
import at.dordanix.android.Helpers.styleTabs
import at.dordanix.android.R
import com.google.android.material.tabs.TabLayout
import kotlin.math.max
import kotlin.math.min

class ImageGalleryActivity : BaseActivity()
{
    private lateinit var title: String
    private lateinit var description: String
    private lateinit var urls: List<String>

	private lateinit var tabPagerAdapter: ImageGalleryPagerAdapter
    private lateinit var tabPager: ViewPager
    private lateinit var tabLayout: TabLayout
	private lateinit var nextButton: View
	private lateinit var prevButton: View

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

		// Missing extras fall back to empty values, so an intent without URLS opens an empty
		// pager.
		title = intent.getStringExtra(TITLE) ?: ""
		description = intent.getStringExtra(DESCRIPTION) ?: ""
		urls = intent.getStringArrayExtra(URLS)?.toList() ?: listOf()

		setContentView(R.layout.activity_image_gallery_viewer)

		// The pager and tab strip are looked up in the first child of the window's content frame,
		// which is the inflated layout.
		val activityView = findViewById<View>(android.R.id.content) as? ViewGroup
		val contentView = activityView?.getChildAt(0)
		tabPager = contentView!!.findViewById(R.id.imagePager)
		tabLayout = contentView.findViewById(R.id.tabLayout)

		// close button finishes the gallery
		findViewById<View>(R.id.image_viewer_close_wrapper).setOnClickListener {
			finish()
		}

		nextButton = findViewById(R.id.image_next)
		prevButton = findViewById(R.id.image_prev)
		// The first page has nothing before it, so only the forward arrow shows (if there is a next page).
		nextButton.visibility = if (urls.size > 1) View.VISIBLE else View.INVISIBLE
		prevButton.visibility = View.INVISIBLE

		nextButton.setOnClickListener { nextImage() }
		prevButton.setOnClickListener { prevImage() }

		val titleView = findViewById<TextView>(R.id.title)
		titleView.text = title

		val descriptionView = findViewById<TextView>(R.id.description)
		descriptionView.text = description

		loadGalleryImages()
    }


    /**
     * Wires the adapter to the pager and the tab strip, so there is one tab per image.
     */
    private fun loadGalleryImages()
    {
        tabPagerAdapter = ImageGalleryPagerAdapter(supportFragmentManager, urls)
        tabPager.adapter = tabPagerAdapter
        tabLayout.setupWithViewPager(tabPager)
        styleTabs(tabLayout)

		tabPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
			override fun onPageScrollStateChanged(state: Int)
			{
			}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
			{
			}

			override fun onPageSelected(position: Int)
			{
				// Example with three pages: position 0 shows only next, position 2 shows only
				// previous, and position 1 shows both.
				if (position == 0)
				{
					nextButton.visibility = View.VISIBLE
					prevButton.visibility = View.INVISIBLE
				}
				else if (position == tabPagerAdapter.count - 1)
				{
					nextButton.visibility = View.INVISIBLE
					prevButton.visibility = View.VISIBLE
				}
				else
				{
					nextButton.visibility = View.VISIBLE
					prevButton.visibility = View.VISIBLE
				}
			}
		})
    }

    private fun nextImage()
	{
		// Moves forward one page with a smooth scroll; the page listener then updates the arrows.
		tabPager.setCurrentItem(min(tabPager.currentItem + 1, tabPagerAdapter.count), true)
	}

	private fun prevImage()
	{
		// Clamping at zero keeps the first page from being asked for index minus one.
		tabPager.setCurrentItem(max(tabPager.currentItem - 1, 0), true)
	}

    /**
     * Any options item, such as the toolbar's up arrow, closes the gallery.
     */
    override fun onOptionsItemSelected(item: MenuItem) = true.also { finish() }

    companion object
    {
		const val TITLE = "IMAGE_GALLERY_TITLE"
		const val DESCRIPTION = "IMAGE_GALLERY_DESCRIPTION"
		const val URLS = "IMAGE_GALLERY_URLS"

        // The list is stored as a string array because onCreate reads it back with
        // getStringArrayExtra.
        fun getIntent(context: Context, title: String, desc: String, urls: List<String>) =
                Intent(context, ImageGalleryActivity::class.java).apply {
                    putExtra(TITLE, title)
                    putExtra(DESCRIPTION, desc)
                    putExtra(URLS, urls.toTypedArray())
                }
    }
}
