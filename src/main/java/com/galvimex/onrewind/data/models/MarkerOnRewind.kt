/*
 * Describes one marker, with start and end times as doubles, as Gson reads it from JSON. It links
 * to a challenger, an event and a marker type only through id strings, and nothing here resolves
 * them to objects.
 */
package com.galvimex.onrewind.data.models

import com.google.gson.annotations.SerializedName

/**
 * shouldDisplayChallengerProfile is a non-null Boolean, so a missing key leaves it false rather
 * than null.
 */
class MarkerOnRewind(@SerializedName("id") val id: String?,
                     @SerializedName("startTime") val startTime: Double?,
                     @SerializedName("endTime") val endTime: Double?,
                     @SerializedName("description") val description: String?,
                     @SerializedName("dailymotionRepostId") val dailymotionRepostId: String?,
                     @SerializedName("shouldDisplayChallengerProfile") val shouldDisplayChallengerProfile: Boolean,
                     @SerializedName("ChallengerId") val challengerId: String?,
                     @SerializedName("EventId") val eventId: String?,
                     @SerializedName("MarkerTypeId") val markerTypeId: String?)
