/*
 * Supplies NetworkUtil by handing the module a Context taken from the context provider, and checks
 * the result for null before returning it.
 */
package com.galvimex.onrewind.di;

import android.content.Context;

import com.galvimex.onrewind.ui.util.NetworkUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds NetworkUtil from the context taken from its provider on every get().
 */
public final class AppModule_ProvideNetworkUtilFactory implements Factory<NetworkUtil> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideNetworkUtilFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkUtil get() {
    // The provider is asked again on every call, so this factory never keeps a Context of its own
    // and follows whatever scoping that provider has.
    return provideNetworkUtil(module, contextProvider.get());
  }

  public static AppModule_ProvideNetworkUtilFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideNetworkUtilFactory(module, contextProvider);
  }

  public static NetworkUtil provideNetworkUtil(AppModule module, Context context) {
    return Preconditions.checkNotNull(
        module.provideNetworkUtil(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
