/*
 * Empty base type that the legend variants for standings groups extend.
 */
package com.galvimex.onrewind.domain.entity.stats.cycling

open class GroupLegend()
