/*
 * Player setup: the asset base URL, an optional stream base URL, and modules keyed by Int.
 */
package com.galvimex.onrewind.domain.entity

import com.galvimex.onrewind.domain.entity.event.OnRewindModule

class PlayerPayload(
    val assetsBaseUrl: String,
    val streamBaseUrl: String?,
    val modules: Map<Int, OnRewindModule>
)
