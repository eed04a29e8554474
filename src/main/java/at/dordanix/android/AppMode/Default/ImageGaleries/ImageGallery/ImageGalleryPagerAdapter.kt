/*
 * Supplies one image fragment per URL, in list order, with only the visible fragment resumed, and
 * returns no page titles, so the tabs carry no text.
 */
package at.dordanix.android.AppMode.Default.ImageGaleries.ImageGallery

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ImageGalleryPagerAdapter(fm: FragmentManager, private val images: List<String>) :
	FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
{

	override fun getCount(): Int = images.size

	override fun getItem(position: Int): Fragment = ImageViewFragment(images[position])

	override fun getPageTitle(position: Int): CharSequence?
	{
		return null
	}

}
