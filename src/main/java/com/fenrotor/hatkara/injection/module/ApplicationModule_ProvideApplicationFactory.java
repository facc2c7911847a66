/*
 * Wraps ApplicationModule.provideApplication as a Factory: each get() asks the module again and
 * rejects a null result with a NullPointerException carrying the message below.
 */
package com.fenrotor.hatkara.injection.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationFactory
  implements Factory<Application> {
  private final ApplicationModule module;

  public Application get() {
    return provideApplication();
  }

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    // Checked only when Java assertions are enabled; otherwise a null module fails later, at the
    // first get().
    assert module != null;
    this.module = module;
  }

  public Application provideApplication() {
    return Preconditions.checkNotNull(this.module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }
}
