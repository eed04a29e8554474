/*
 * Holds nullable x, y and r floats that Gson reads from keys of the same names. A missing key
 * stays null.
 */
package com.galvimex.onrewind.data.models

import com.google.gson.annotations.SerializedName

class MapCoordinatesOnRewind(@SerializedName("x")  val x: Float?,
                             @SerializedName("y")  val y: Float?,
                             @SerializedName("r")  val r: Float?)
