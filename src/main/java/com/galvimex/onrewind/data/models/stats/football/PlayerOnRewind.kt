/*
 * Holds one player's data as parsed by Gson from JSON. Each property is read from the key named in
 * its SerializedName annotation, and the class has no behavior of its own.
 */
package com.galvimex.onrewind.data.models.stats.football

import com.google.gson.annotations.SerializedName

/**
 * The four String fields are the only nullable ones. Card and substitution fields are Booleans, so
 * they record whether the event happened, not how many times.
 */
class PlayerOnRewind(

        @SerializedName("positionId")
        val positionId: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("firstName")
        val firstName: String?,
        @SerializedName("nickName")
        val nickName: String?,
        @SerializedName("numShirt")
        val numShirt: Int,


        @SerializedName("xPos")
        val xPos: Float,
        @SerializedName("yPos")
        val yPos: Float,
        @SerializedName("goals")
        val goals: Int,


        @SerializedName("isCaptain")
        val isCaptain: Boolean,
        @SerializedName("yellowCards")
        val yellowCards: Boolean,
        @SerializedName("redCards")
        val redCards: Boolean,
        @SerializedName("substitutedIn")
        val substitutedIn: Boolean,
        @SerializedName("substitutedOut")
        val substitutedOut: Boolean
)
