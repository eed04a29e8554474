/*
 * Holds one challenger record as Gson maps it from JSON. Gson matches each property by the key in
 * its annotation, not by its Kotlin name. Every property is nullable, so a key missing from the
 * JSON leaves that property null. The record nests: teammates is a list of this same type, so one
 * challenger can carry others, each with its own fields.
 */
package com.galvimex.onrewind.data.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The last three JSON keys start with a capital letter (TeamId, SportId, Teammates) while their
 * Kotlin names do not. Renaming a property is harmless, but changing a SerializedName value
 * changes which JSON key fills it.
 */
class ChallengerOnRewind(@SerializedName("id") val id: String?,
                         @SerializedName("name") val name: String?,
                         @SerializedName("shortName") val shortName: String?,
                         @SerializedName("type") val type: String?,
                         @SerializedName("country") val country: String?,
                         @SerializedName("smallPictureUrl") val smallPictureUrl: String?,
                         @SerializedName("role") val role: String?,
                         @SerializedName("jerseyPicture") val jerseyPicture: String?,
                         @SerializedName("firstName") val firstName: String?,
                         @SerializedName("birthday") val birthday: Date?,
                         @SerializedName("statsId") val statsId: String?,
                         @SerializedName("optaId") val optaId: String?,
                         @SerializedName("linkShop") val linkShop: String?,
                         @SerializedName("linkStats") val linkStats: String?,
                         @SerializedName("height") val height: Int?,
                         @SerializedName("weight") val weight: Int?,
                         @SerializedName("shots") val shots: Int?,
                         @SerializedName("targetedShots") val targetedShots: Int?,
                         @SerializedName("gamesPlayed") val gamesPlayed: Int?,
                         @SerializedName("goals") val goals: Int?,
                         @SerializedName("TeamId") val teamId: String?,
                         @SerializedName("SportId") val sportId: String?,
                         @SerializedName("Teammates") val teammates: List<ChallengerOnRewind>?) {
    // Values to compare type against. Nothing in this class checks that type holds one of them.
    companion object {
        const val TYPE_TEAM = "team"
        const val TYPE_TEAMMATE = "teammate"
    }
}
