/*
 * Selects between the enriched and normal media controller presentations.
 */
package com.galvimex.onrewind.mediacontroller

enum class MediaControllerMode {
    ENRICHED,
    NORMAL
}
