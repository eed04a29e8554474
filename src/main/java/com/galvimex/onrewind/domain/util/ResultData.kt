/*
 * Holds either a success value or a thrown error, and tells them apart by wrapping errors in a
 * private Failure class.
 */
package com.galvimex.onrewind.domain.util

class ResultData<T> private constructor(private val value: Any?) {

    /**
     * Because Failure is private, no caller value can look like a failure, while a success holding
     * null still reads as success, with getOrNull returning null.
     */
    private val failure = value is Failure
    private val success = !failure

    val isFailure: Boolean get() = failure
    val isSuccess: Boolean get() = success

    @Suppress("UNCHECKED_CAST")
    fun getOrNull(): T? = if (!failure) value as T else null

    fun error(): Throwable? = if (failure) (value as Failure).exception else null

    companion object {

        fun <T> success(value: T): ResultData<T> = ResultData(value)

        fun <T> failure(exception: Throwable): ResultData<T> = ResultData(Failure(exception))
    }

    private class Failure(val exception: Throwable)
}
