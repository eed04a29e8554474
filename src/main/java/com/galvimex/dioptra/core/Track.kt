/*
 * Base for media tracks: a nullable id, an adaptive flag, and a free-form params map.
 */
package com.galvimex.dioptra.core

open class Track(val id: String?, val isAdaptive: Boolean, val params: Map<String, Any?>)
