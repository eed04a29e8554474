/*
 * Opens NewsDetailsActivity for a match report tile, passing its title and link as intent extras.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Events

import android.content.Intent
import android.view.View

import at.dordanix.android.AppMode.Default.News.NewsDetailsActivity

/**
 * Opens the match report's page (title and link of the report tile) in the article screen; a tile
 * without a link opens nothing.
 */
class ReportClickListener(private val title: String?, private val link: String?) : View.OnClickListener {
    override fun onClick(view: View) {
        // Null and empty links both return here; past this point, only a missing title still needs
        // a default, sent as an empty string.
        if (link.isNullOrEmpty()) return
        view.context.startActivity(Intent(view.context, NewsDetailsActivity::class.java)
            .putExtra("NEWS_FEED_ITEM_TITLE", title ?: "")
            .putExtra("NEWS_FEED_ITEM_URL", link))
    }
}
