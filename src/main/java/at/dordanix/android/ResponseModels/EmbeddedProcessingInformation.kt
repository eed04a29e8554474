/*
 * Holds the processing timestamps, whose matchInfo string comes from key match-info.
 */
package at.dordanix.android.ResponseModels

import com.google.gson.annotations.SerializedName

class EmbeddedProcessingInformation (
    val timestamps: TimeStamp
){
    inner class TimeStamp (
        @SerializedName("match-info") val matchInfo: String
    )
}
