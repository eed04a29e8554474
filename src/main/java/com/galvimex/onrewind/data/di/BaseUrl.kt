/*
 * Dagger qualifier that selects the String used as the base URL for every Retrofit service in
 * DataModule.
 */
package com.galvimex.onrewind.data.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class BaseUrl
