/*
 * Full-screen page that shows a single image loaded from a URL into the fragment_image layout.
 */
package at.dordanix.android.AppMode.Default.ImageGaleries.ImageGallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import at.dordanix.android.R
import com.bumptech.glide.Glide
import timber.log.Timber

/**
 * Keeps the URL in its arguments, so a fragment recreated by the system still has it.
 */
class ImageViewFragment() : Fragment()
{
	/**
	 * Stores the URL in the arguments bundle because the system recreates fragments through the
	 * no-argument constructor.
	 */
	constructor(imageUrl: String) : this() { arguments = bundleOf("URL" to imageUrl) }

	/**
	 * requireArguments throws if the fragment was created without arguments.
	 */
	val imageUrl get() = requireArguments().getString("URL")

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
	{
		val view = inflater.inflate(R.layout.fragment_image, container, false)
		val imageView = view.findViewById<ImageView>(R.id.image)

		try
		{
			// Glide ties the load to this fragment's context; any exception is caught and logged,
			// so a failed load leaves an empty image view.
			Glide.with(context!!).load(imageUrl).into(imageView)
		}
		catch(iae: IllegalArgumentException)
		{
			Timber.e("Kein Bild.")
		}
		catch(e: Exception)
		{
			Timber.e("Bild konnte nicht geladen werden!")
		}

		return view
	}



}
