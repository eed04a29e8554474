/*
 * Supplies the IconStorage by resolving its two dependencies from providers and passing them to
 * the module. The factory stores the providers rather than their values, so the context and the
 * scheduler are fetched only when get() runs, and again on each call.
 */
package com.galvimex.onrewind.di;

import android.content.Context;

import com.galvimex.onrewind.mediacontroller.IconStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Builds the IconStorage from the context and the background scheduler taken from their providers.
 */
public final class AppModule_ProvideSvgStorageFactory implements Factory<IconStorage> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Scheduler> bgSchedulerProvider;

  public AppModule_ProvideSvgStorageFactory(AppModule module, Provider<Context> contextProvider, Provider<Scheduler> bgSchedulerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.bgSchedulerProvider = bgSchedulerProvider;
  }

  @Override
  public IconStorage get() {
    // The context is resolved before the scheduler, and both are fetched fresh for this one module
    // call.
    return provideSvgStorage(module, contextProvider.get(), bgSchedulerProvider.get());
  }

  public static AppModule_ProvideSvgStorageFactory create(AppModule module, Provider<Context> contextProvider, Provider<Scheduler> bgSchedulerProvider) {
    return new AppModule_ProvideSvgStorageFactory(module, contextProvider, bgSchedulerProvider);
  }

  public static IconStorage provideSvgStorage(AppModule module, Context context, Scheduler bgScheduler) {
    // A null IconStorage from the module throws a NullPointerException here with the given
    // message, so injection sites never receive null.
    return Preconditions.checkNotNull(
        module.provideSvgStorage(context, bgScheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
