/*
 * Builds VideoService by first pulling a Context from the injected provider and passing it to the
 * module's provider method; nothing here caches the result, so each get() calls the module again.
 */
package com.fenrotor.hatkara.injection.module;

import android.content.Context;

import com.fenrotor.hatkara.data.remote.VideoService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideVideoServiceFactory
  implements Factory<VideoService> {
  private final ApplicationModule module;
  /**
   * Resolved lazily: the Context is fetched only when a service is requested, not at construction.
   */
  private final Provider<Context> contextProvider;

  public VideoService get() {
    return provideVideoService();
  }

  public ApplicationModule_ProvideVideoServiceFactory(ApplicationModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public VideoService provideVideoService() {
    return Preconditions.checkNotNull(this.module.provideVideoService(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VideoService> create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideVideoServiceFactory(module, contextProvider);
  }
}
