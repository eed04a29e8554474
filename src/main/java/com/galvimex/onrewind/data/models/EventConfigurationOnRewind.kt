/*
 * Groups an event id, video id and video URL with vendor ids for a competition, home team, away
 * team, game and video. Gson reads these from the annotated keys, and since every value is a
 * nullable string, a missing key stays null.
 */
package com.galvimex.onrewind.data.models

import com.google.gson.annotations.SerializedName

class EventConfigurationOnRewind(@SerializedName("onrewindEventId") val onrewindEventId: String?,
                                 @SerializedName("vendorCompetitionId") val vendorCompetitionId: String?,
                                 @SerializedName("vendorHomeTeamId") val vendorHomeTeamId: String?,
                                 @SerializedName("vendorAwayTeamId") val vendorAwayTeamId: String?,
                                 @SerializedName("vendorGameId") val vendorGameId: String?,
                                 @SerializedName("onrewindVideoId") val onrewindVideoId: String?,
                                 @SerializedName("onrewindVideoUrl") val onrewindVideoUrl: String?,
                                 @SerializedName("vendorVideoId") val vendorVideoId: String?)
