/*
 * Holds a nullable integer status and a nullable message, both read by Gson from keys of the same
 * names.
 */
package com.galvimex.onrewind.data.models

import com.google.gson.annotations.SerializedName

class PlayerConfigurationErrorOnRewind(@SerializedName("status") val status: Int?,
                                       @SerializedName("message") val message: String?)
