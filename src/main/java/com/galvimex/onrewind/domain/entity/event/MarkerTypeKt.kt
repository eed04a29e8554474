/*
 * True only when neither startMinute nor endMinute holds the NO_TIME sentinel.
 */
@file:JvmName("MarkerTypeKt")

package com.galvimex.onrewind.domain.entity.event

fun MarkerType.hasTimings() = startMinute != MarkerType.NO_TIME && endMinute != MarkerType.NO_TIME
