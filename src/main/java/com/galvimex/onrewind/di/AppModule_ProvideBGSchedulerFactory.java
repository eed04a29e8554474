/*
 * Supplies the background Scheduler from the module. The factory caches nothing, so each get()
 * calls provideBGScheduler again. The null check turns a null module result into a
 * NullPointerException instead of passing null to the scheduler's consumers.
 */
package com.galvimex.onrewind.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

/**
 * Wraps AppModule.provideBGScheduler; unscoped, but the module returns the shared io scheduler.
 */
public final class AppModule_ProvideBGSchedulerFactory implements Factory<Scheduler> {
  private final AppModule module;

  public AppModule_ProvideBGSchedulerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideBGScheduler(module);
  }

  public static AppModule_ProvideBGSchedulerFactory create(AppModule module) {
    return new AppModule_ProvideBGSchedulerFactory(module);
  }

  public static Scheduler provideBGScheduler(AppModule module) {
    return Preconditions.checkNotNull(
        module.provideBGScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
