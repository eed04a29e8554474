/*
 * Single shared Video with id and name vendor_video, no description or artwork, and zero duration.
 */
package com.galvimex.onrewind.domain.entity.event

object VendorVideo : Video("vendor_video", "vendor_video", null, null, 0)
