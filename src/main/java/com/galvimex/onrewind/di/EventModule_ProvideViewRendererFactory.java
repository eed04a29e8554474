/*
 * Supplies a ViewRenderer to Dagger by calling EventModule.provideViewRenderer and throwing
 * NullPointerException if it returns null.
 */
package com.galvimex.onrewind.di;

import com.galvimex.onrewind.ui.util.viewrenderer.ViewRenderer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventModule_ProvideViewRendererFactory implements Factory<ViewRenderer> {
  private final EventModule module;

  public EventModule_ProvideViewRendererFactory(EventModule module) {
    this.module = module;
  }

  /**
   * The factory holds no renderer, so every call gets one through the module again.
   */
  @Override
  public ViewRenderer get() {
    return provideViewRenderer(module);
  }

  public static EventModule_ProvideViewRendererFactory create(EventModule module) {
    return new EventModule_ProvideViewRendererFactory(module);
  }

  /**
   * get() shares this static path, which keeps a single null check.
   */
  public static ViewRenderer provideViewRenderer(EventModule module) {
    return Preconditions.checkNotNull(
        module.provideViewRenderer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
