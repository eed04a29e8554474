/*
 * Video event setup in which videoUrl is required and videoId and vendorVideoId may be null.
 */
package com.galvimex.onrewind.domain.entity

class VideoEventConfig(
    val videoId: String?,
    val videoUrl: String,
    val vendorVideoId: String?
) : EventConfig()
