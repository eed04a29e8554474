/*
 * Compact team data: name, canonical name and links read from _links.
 */
package at.dordanix.android.ResponseModels

import com.google.gson.annotations.SerializedName

class EmbeddedTeamInfoCompact (
    val name: String,
    val canonical: String,
    @SerializedName("_links") val links: EmbeddedLinkItem
)
