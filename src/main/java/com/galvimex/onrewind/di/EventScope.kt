/*
 * Dagger scope for bindings that exist once per EventComponent instance.
 */
package com.galvimex.onrewind.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class EventScope
