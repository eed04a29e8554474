/*
 * Describes the JSON of a squad listing for Gson: a collection with version, href and an items
 * list of players. Each player carries a shirt number, position, join data, links and an embedded
 * person. That person mirrors the one in PlayerStatisticsResponse, but it adds an optional known
 * name and comes without statistics.
 */
package at.dordanix.android.AppMode.Default.Team.Data

import at.dordanix.android.ResponseModels.EmbeddedLinkItem
import at.dordanix.android.ResponseModels.EmbeddedSelfItem

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SquadInfoResponse(
    val collection: SquadCollection
) {
    inner class SquadCollection(
        val version:String,
        val href:String,
        val items: ArrayList<Player>
    ) {
        /**
         * The JSON key here is lower-case shirtnumber, while PlayerStatisticsResponse takes
         * shirtNumber straight from its property name. The two player models therefore don't read
         * the same key.
         */
        inner class Player(
            @SerializedName("shirtnumber")
            val shirtNumber: String,
            val position: String,
            val joined: String,
            @SerializedName("_links")
            val links: EmbeddedLinkItem,
            @SerializedName("_embedded")
            val embedded: Embedded
        ) {
            inner class Embedded(
                val person: Person
            ) {
                /**
                 * knownName is the only nullable property in this model. A missing "known-name"
                 * key leaves it null, so readers need to fall back to another name field such as
                 * name or fullname.
                 */
                inner class Person(
                    val name: String,
                    val firstname: String,
                    val surname: String,
                    val fullname: String,
                    @SerializedName("known-name")
                    val knownName: String?,
                    val birthday: String,
                    val nationality: ArrayList<Nationality>,
                    val height: Int,
                    val weight: Int,
                    @SerializedName("_links")
                    val links: Links
                ) {
                    inner class Nationality(
                        val display: String,
                        val iso: String,
                        val fifa: String
                    )

                    inner class Links(
                        val self: EmbeddedSelfItem,
                        val portrait: EmbeddedSelfItem
                    )
                }
            }
        }
    }
}
