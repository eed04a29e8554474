/*
 * Wraps a possibly null value, which reports absent when null; createOrEmpty reuses one shared
 * empty instance for null input.
 */
package com.galvimex.onrewind.domain.util

class Optional<T> private constructor(private val value: T?) {

    fun isPresent(): Boolean = value != null

    fun get(): T? = value

    fun getOrNull(): T? = value

    companion object {

        /**
         * One untyped instance serves every T, and the unchecked cast in empty() holds because it
         * carries only null.
         */
        private val EMPTY = Optional<Any>(null)

        fun <T> createOrEmpty(data: T?): Optional<T> = if (data != null) create(data) else empty()

        fun <T> create(data: T): Optional<T> = Optional(data)

        @Suppress("UNCHECKED_CAST")
        fun <T> empty(): Optional<T> = EMPTY as Optional<T>
    }
}
