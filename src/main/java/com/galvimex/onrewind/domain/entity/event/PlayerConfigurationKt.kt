/*
 * Treats LIVE_DM and LIVE_ON as live; REPLAY, LIVE_OFF and UNKNOWN are not.
 */
@file:JvmName("PlayerConfigurationKt")

package com.galvimex.onrewind.domain.entity.event

fun EventType.isLive(): Boolean = this == EventType.LIVE_DM || this == EventType.LIVE_ON
