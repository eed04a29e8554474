/*
 * Video subtype that adds a dailymotionId and includes it in equality and hashing.
 */
package com.galvimex.onrewind.domain.entity.event

class DailymotionVideo(
    id: String,
    name: String?,
    description: String?,
    artworkUrl: String?,
    duration: Long,
    val dailymotionId: String
) : Video(id, name, description, artworkUrl, duration) {
    override fun hashCode(): Int = super.hashCode() * 31 + dailymotionId.hashCode()

    override fun equals(other: Any?): Boolean {
        if (other !is DailymotionVideo) {
            return false
        }

        // Video's own equality and a matching dailymotionId are both required, and this method
        // returns false for any object that is not a DailymotionVideo.
        return super.equals(other) && dailymotionId == other.dailymotionId
    }
}
