/*
 * Lifecycle-aware LiveData helpers. One observer skips null values; the others merge two or three
 * sources into a MediatorLiveData, which follows its sources only while it is itself observed.
 */
package com.galvimex.onrewind.ui.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Observes only the non-null values.
 */
fun <T> LiveData<T>.nonNullObserve(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner, Observer { value -> if (value != null) block(value) })
}

/**
 * Recombines the latest values (null until a source has one) whenever any source changes.
 */
fun <A, B, R> combineLatest(a: LiveData<A>, b: LiveData<B>, combine: (A?, B?) -> R): LiveData<R> =
    MediatorLiveData<R>().apply {
        // One observer serves every source and reads all of their current values, so any change
        // emits once. For example, when a is set and b is not, the result is combine(a, null).
        val update = Observer<Any?> { value = combine(a.value, b.value) }
        addSource(a, update)
        addSource(b, update)
    }

fun <A, B, C, R> combineLatest(a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, combine: (A?, B?, C?) -> R): LiveData<R> =
    MediatorLiveData<R>().apply {
        val update = Observer<Any?> { value = combine(a.value, b.value, c.value) }
        addSource(a, update)
        addSource(b, update)
        addSource(c, update)
    }
