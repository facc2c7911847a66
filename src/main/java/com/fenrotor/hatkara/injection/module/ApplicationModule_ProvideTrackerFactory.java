/*
 * Factory for the "app" Tracker: get() delegates to the module every time, so each call yields
 * whatever tracker the module creates, and a null result throws NullPointerException.
 */
package com.fenrotor.hatkara.injection.module;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideTrackerFactory
  implements Factory<Tracker> {
  private final ApplicationModule module;

  public Tracker get() {
    return provideTracker();
  }

  public ApplicationModule_ProvideTrackerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  public Tracker provideTracker() {
    // The null check applies because the module's method is not marked @Nullable.
    return Preconditions.checkNotNull(this.module.provideTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Tracker> create(ApplicationModule module) {
    return new ApplicationModule_ProvideTrackerFactory(module);
  }
}
