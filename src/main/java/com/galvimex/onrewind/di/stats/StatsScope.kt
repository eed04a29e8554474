package com.galvimex.onrewind.di.stats

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

/**
 * Scoping annotation for the stats subcomponent.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class StatsScope
