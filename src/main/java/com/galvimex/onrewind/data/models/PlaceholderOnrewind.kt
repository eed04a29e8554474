/*
 * Pairs a nullable text with a nullable poster string, both read by Gson from keys of the same
 * names.
 */
package com.galvimex.onrewind.data.models

import com.google.gson.annotations.SerializedName

class PlaceholderOnrewind(@SerializedName("text") val text: String?,
                          @SerializedName("poster") val poster: String?)
