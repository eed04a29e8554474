/*
 * Root singleton Dagger component built from the app, data and parsing modules; each
 * createEventComponent call returns a new event subcomponent.
 */
package com.galvimex.onrewind.di

import com.galvimex.onrewind.data.di.DataModule
import com.galvimex.onrewind.data.di.ParsingModule
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, DataModule::class, ParsingModule::class])
interface SdkComponent {
    fun createEventComponent(): EventComponent
}
