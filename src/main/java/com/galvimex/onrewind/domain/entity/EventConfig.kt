/*
 * Closed base type for event setups, extended by VideoEventConfig and SportEventConfig.
 */
package com.galvimex.onrewind.domain.entity

sealed class EventConfig
