/*
 * Dagger qualifier that selects the Scheduler on which Retrofit calls subscribe in DataModule.
 */
package com.galvimex.onrewind.data.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class BGScheduler
