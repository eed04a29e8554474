/*
 * Single shared Stream instance built from fixed literal values and the MAIN stream type.
 */
package com.galvimex.onrewind.domain.entity.event

object VendorStream : Stream("vendor_stream", "vendor_stream", null, 0, StreamType.MAIN)
