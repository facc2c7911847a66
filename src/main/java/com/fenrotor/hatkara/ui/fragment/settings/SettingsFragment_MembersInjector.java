/*
 * Dagger members injector that sets a SettingsFragment's tracker field from its provider each time
 * injectMembers runs. The fragment triggers it through its activity component.
 */
package com.fenrotor.hatkara.ui.fragment.settings;

import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<Tracker> trackerProvider;

  public SettingsFragment_MembersInjector(Provider<Tracker> trackerProvider) {  
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<SettingsFragment> create(Provider<Tracker> trackerProvider) {  
      return new SettingsFragment_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, and its binding decides whether the same
    // tracker comes back each time.
    instance.tracker = trackerProvider.get();
  }
}
