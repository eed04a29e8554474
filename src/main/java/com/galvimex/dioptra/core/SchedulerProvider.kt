/*
 * Hands out the schedulers for ui, io and computation work behind an interface, so implementations
 * can be swapped.
 */
package com.galvimex.dioptra.core

import io.reactivex.Scheduler

interface SchedulerProvider {

    fun ui(): Scheduler

    fun io(): Scheduler

    fun computation(): Scheduler
}
