/*
 * Marks an object that holds a StatsComponent and gives it to callers.
 */
package com.galvimex.onrewind.di.stats

interface StatsComponentContainer {
    val statsComponent: StatsComponent
}
