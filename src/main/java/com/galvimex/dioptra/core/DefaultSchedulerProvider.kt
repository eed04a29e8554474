/*
 * Supplies RxJava's standard schedulers: the Android main thread for ui, the shared io pool for
 * io, and the computation pool for computation.
 */
package com.galvimex.dioptra.core

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DefaultSchedulerProvider : SchedulerProvider {
    override fun ui(): Scheduler = AndroidSchedulers.mainThread()
    override fun io(): Scheduler = Schedulers.io()
    override fun computation(): Scheduler = Schedulers.computation()
}
