/*
 * Factory that hands out the module's Context on each get(), which is the Application instance,
 * and throws a NullPointerException with the given message if the module returns null.
 */
package com.fenrotor.hatkara.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideContextFactory
  implements Factory<Context> {
  private final ApplicationModule module;

  public Context get() {
    return provideContext();
  }

  public ApplicationModule_ProvideContextFactory(ApplicationModule module) {
    // Only enforced when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  public Context provideContext() {
    return Preconditions.checkNotNull(this.module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ApplicationModule module) {
    return new ApplicationModule_ProvideContextFactory(module);
  }
}
