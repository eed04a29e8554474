/*
 * Describes one marker type, with light and dark icon strings, a sport id, a main flag and an
 * optional game-minute range, all mapped by Gson.
 */
package com.galvimex.onrewind.data.models

import com.google.gson.annotations.SerializedName

/**
 * The keys startGameMinute and endGameMinute fill properties named startMinute and endMinute.
 * isMain is non-null, so it is false when its key is absent.
 */
class MarkerTypeOnRewind(@SerializedName("id") val id: String?,
                         @SerializedName("name") val name: String?,
                         @SerializedName("ico") val ico: String?,
                         @SerializedName("icoDark") val icoDark: String?,
                         @SerializedName("SportId") val sportId: String?,
                         @SerializedName("isMain") val isMain: Boolean,
                         @SerializedName("startGameMinute") val startMinute: Int?,
                         @SerializedName("endGameMinute") val endMinute: Int?)
