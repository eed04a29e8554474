/*
 * Holds one nullable url string, which Gson reads from the url key.
 */
package com.galvimex.onrewind.data.models

import com.google.gson.annotations.SerializedName

class StatsInfoOnRewind(@SerializedName("url") val url : String?)
