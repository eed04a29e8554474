/*
 * Combines any number of values, nulls included, into one hash code.
 */
package com.galvimex.dioptra.core

object HashCodeUtil {

    fun calculateHashCode(vararg objs: Any?): Int {
        // Folds each value as 31*acc + hash, with null counting as 0. For (1, null) the steps give
        // 1, then 31.
        return objs.fold(0) { hashCode, any -> 31 * hashCode + (any?.hashCode() ?: 0) }
    }
}
