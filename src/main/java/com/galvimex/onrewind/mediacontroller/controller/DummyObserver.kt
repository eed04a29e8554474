/*
 * Observer whose four callbacks do nothing, so every subscription, item, error and completion is
 * dropped.
 */
package com.galvimex.onrewind.mediacontroller.controller

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class DummyObserver<T : Any> : Observer<T> {
    override fun onSubscribe(d: Disposable) = Unit
    override fun onError(e: Throwable) = Unit
    override fun onComplete() = Unit
    override fun onNext(t: T) = Unit
}
