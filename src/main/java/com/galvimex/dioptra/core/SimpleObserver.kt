/*
 * A base Observer with empty onComplete, onSubscribe and onError, so a subclass needs only onNext.
 * Errors are ignored unless a subclass overrides onError.
 */
package com.galvimex.dioptra.core

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class SimpleObserver<T> : Observer<T> {
    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) {}
}
