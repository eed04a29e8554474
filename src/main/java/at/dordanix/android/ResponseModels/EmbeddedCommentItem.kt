/*
 * Gson model of a match comment with title, text and metadata. @SerializedName maps the xml:lang
 * key, and minute, event and type are nullable.
 */
package at.dordanix.android.ResponseModels

import com.google.gson.annotations.SerializedName

class EmbeddedCommentItem(
    val title: String,
    val text: String,
    val metadata: CommentMetadata
) {
    inner class CommentMetadata(
        @SerializedName("xml:lang")val xmlLang: String,
        val state: String,
        val minute: Int?,
        val event: String?,
        val type: String?
    )
}
