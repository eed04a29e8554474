/*
 * An empty open base type that bounds the generic row parameter of the standings classes.
 */
package com.galvimex.onrewind.data.models.stats.cycling

import androidx.annotation.Keep

@Keep
open class StandingsItemOnRewind
