/*
 * Pairs a numeric home value with an away value, and can be Java-serialized.
 */
package com.galvimex.onrewind.domain.entity.stats.football

import java.io.Serializable

open class StatInfo<T : Number>(val homeValue: T, val awayValue: T) : Serializable
