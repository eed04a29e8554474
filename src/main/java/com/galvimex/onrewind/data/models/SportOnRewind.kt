/*
 * Describes a sport by its id, name, timeline type and periods setting. All four are nullable
 * strings read by Gson.
 */
package com.galvimex.onrewind.data.models

import com.google.gson.annotations.SerializedName

class SportOnRewind(@SerializedName("id")  val id: String?,
                    @SerializedName("timelineType") val timelineType: String?,
                    @SerializedName("periods") val periods: String?,
                    @SerializedName("name") val name: String?) {

    /**
     * Expected values for timelineType and periods. Both fields are free strings, so any other
     * value also parses.
     */
    companion object {
        const val TIMELINE_TYPE_SINGLE = "single"
        const val TIMELINE_TYPE_DOUBLE = "double"
        const val PERIODS_NO_PERIODS = "none"
        const val PERIODS_MULTIPLE = "multiple"
    }
}
