/*
 * Gson model of archived push messages grouped into three lists. @SerializedName maps the dotted
 * JSON keys, so c.aktion fills hints. In each entry, title and createdAt are typed non-null, while
 * text, deeplink and image are nullable.
 */
package at.dordanix.android.ResponseModels

import com.google.gson.annotations.SerializedName

class ArchivedPushesResponse (
    @SerializedName("c.news")val news: List<SingleArchivedPushResponse>,
    @SerializedName("c.recommendations")val recommendations: List<SingleArchivedPushResponse>,
    @SerializedName("c.aktion")val hints: List<SingleArchivedPushResponse>
)  {
    class SingleArchivedPushResponse (
         val title: String,
         val text: String?,
         val deeplink: String?,
         val createdAt: String,
        val image: String?
    )
}
