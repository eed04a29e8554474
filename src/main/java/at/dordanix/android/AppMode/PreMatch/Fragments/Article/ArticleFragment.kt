/*
 * Shows the article image. onCreateView gets ArticleViewModel through SimpleViewModelFactory and
 * observes its article for the lifetime of the view. On a successful result with data, it loads
 * the image with Glide and makes the whole view a link to the article.
 */
package at.dordanix.android.AppMode.PreMatch.Fragments.Article

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import at.dordanix.android.AppMode.PreMatch.Fragments.Article.data.ArticleViewModel
import at.dordanix.android.Helpers.SimpleViewModelFactory
import at.dordanix.android.Helpers.linkOut
import at.dordanix.android.R
import at.dordanix.android.ResponseModels.Status

import com.bumptech.glide.Glide

/**
 * The article of the day: its image; a tap opens the article.
 */
class ArticleFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_article, container, false)
        val articleIv = v.findViewById<ImageView>(R.id.article_iv)
        // The ViewModel is scoped to this fragment, so it outlives configuration changes.
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        ViewModelProvider(this, SimpleViewModelFactory()).get(ArticleViewModel::class.java).getArticle()
            .observe(viewLifecycleOwner, Observer { state ->
                val article = state.data
                // Loading and error states change nothing: the view keeps no image and no click
                // listener.
                if (state.status == Status.SUCCESS && article != null) {
                    Glide.with(this).load(article.imageUrl).into(articleIv)
                    // The listener is set on the root view rather than on the image, so a tap
                    // anywhere on the card opens the link.
                    v.setOnClickListener { linkOut(requireActivity(), article.link) }
                }
            })
        return v
    }
}
