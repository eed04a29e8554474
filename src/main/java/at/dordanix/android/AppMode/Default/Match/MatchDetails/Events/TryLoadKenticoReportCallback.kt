/*
 * Fetches a match report in two chained Retrofit calls. The feed response supplies the first
 * match's slug, itemCall (ItemCallFunction or any other function) builds the item request for that
 * slug, and the related report goes to MatchEventsFragment.renderReport. Each step stops quietly
 * when data is missing, and failures are only logged with Timber.
 */
package at.dordanix.android.AppMode.Default.Match.MatchDetails.Events

import at.dordanix.android.APPLICATION
import at.dordanix.android.Data.RetroClient
import at.dordanix.android.Helpers.resolveRBS360ImageUrl
import at.dordanix.android.ResponseModels.RBS360MatchItemResponse
import at.dordanix.android.ResponseModels.RBS360MatchesFeedResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/** The match of the content feed by its slug, in the app's language. */
object ItemCallFunction : (String) -> Call<RBS360MatchItemResponse> {
    /**
     * The language is checked on every call, so a language switch applies from the next request
     * on.
     */
    override fun invoke(slug: String): Call<RBS360MatchItemResponse> =
        if (APPLICATION.LOCALIZATION_INDICATOR.isGerman()) RetroClient.getInstance().getRBS360MatchDE(slug)
        else RetroClient.getInstance().getRBS360MatchEN(slug)
}

/**
 * The content feed's match found by its data address: its report is fetched through [itemCall] and shown
 * in [fragment]'s report tile, linked to [linkTemplate] with the match's slug. No match or no report
 * leaves the tile hidden.
 */
class TryLoadKenticoReportCallback(
    private val fragment: MatchEventsFragment,
    private val itemCall: (String) -> Call<RBS360MatchItemResponse>,
    private val linkTemplate: String
) : Callback<RBS360MatchesFeedResponse> {

    override fun onResponse(call: Call<RBS360MatchesFeedResponse>, response: Response<RBS360MatchesFeedResponse>) {
        // Only the first feed item is used; an empty list or a missing body ends the chain here.
        val slug = response.body()?.items?.firstOrNull()?.slug ?: return
        itemCall(slug).enqueue(object : Callback<RBS360MatchItemResponse> {
            override fun onResponse(call: Call<RBS360MatchItemResponse>, response: Response<RBS360MatchItemResponse>) {
                val report = response.body()?.relatedContent?.report ?: return
                // The view is checked only after both calls have returned, since the fragment may
                // have lost it while they ran.
                if (fragment.view == null) return
                // {slug} in the template is replaced by the slug, so a template ending in
                // "/{slug}" with slug "abc" ends in "/abc"; without featured media the image
                // argument is null.
                fragment.renderReport(report.title, linkTemplate.replace("{slug}", slug),
                    report.featuredMedia?.src?.let { resolveRBS360ImageUrl(it) })
            }

            override fun onFailure(call: Call<RBS360MatchItemResponse>, t: Throwable) = Timber.e(t)
        })
    }

    override fun onFailure(call: Call<RBS360MatchesFeedResponse>, t: Throwable) = Timber.e(t)
}
