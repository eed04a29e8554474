/*
 * A visibility flag that also records, by its subclass, whether it is forced or soft.
 */
package com.galvimex.dioptra.core

sealed class Visibility(val isVisible: Boolean) {
    class FORCE(isVisible: Boolean) : Visibility(isVisible)
    class SOFT(isVisible: Boolean) : Visibility(isVisible)

    override fun equals(other: Any?): Boolean {
        /**
         * Equal only for the same subclass and flag, so FORCE(true) differs from SOFT(true).
         */
        return other is Visibility && other::class.java == this::class.java && other.isVisible == isVisible
    }

    override fun hashCode(): Int {
        var result = this::class.java.hashCode()
        result = 31 * result + isVisible.hashCode()
        return result
    }

    override fun toString(): String {
        return "Visibility.${this::class.java.simpleName}($isVisible)"
    }
}
