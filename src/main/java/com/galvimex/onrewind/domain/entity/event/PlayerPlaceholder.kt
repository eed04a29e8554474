package com.galvimex.onrewind.domain.entity.event

/**
 * Player placeholder
 * @property text text of placeholder
 * @property image URL of placeholder image
 */
data class PlayerPlaceholder(val text: String?, val image: String?)
