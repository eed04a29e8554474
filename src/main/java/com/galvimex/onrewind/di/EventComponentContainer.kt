/*
 * Gives access to an EventComponent held by the implementing class.
 */
package com.galvimex.onrewind.di

interface EventComponentContainer {
    val eventComponent: EventComponent
}
