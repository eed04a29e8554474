/*
 * Exception type that carries a message for content blocked by region.
 */
package com.galvimex.onrewind.domain.exception

class ContentIsGeoblockedException(
    message: String?
) : RuntimeException(message)
