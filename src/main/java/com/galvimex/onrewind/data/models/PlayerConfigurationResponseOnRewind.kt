/*
 * Pairs a nullable configuration with a nullable error. Neither field has a SerializedName, so
 * Gson would use the Kotlin names as keys.
 */
package com.galvimex.onrewind.data.models

class PlayerConfigurationResponseOnRewind(val playerConfigurationOnRewind: PlayerConfigurationOnRewind?,
                                          val error: PlayerConfigurationErrorOnRewind?)
