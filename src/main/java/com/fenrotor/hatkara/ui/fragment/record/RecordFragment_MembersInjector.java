/*
 * Fills the two injected fields of RecordFragment for Dagger. It keeps one provider per field, and
 * injectMembers assigns each field whatever that provider's get returns at that moment. create is
 * the static way to build it from the two providers.
 */
package com.fenrotor.hatkara.ui.fragment.record;

import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecordFragment_MembersInjector implements MembersInjector<RecordFragment> {
  private final Provider<RecordPresenter> presenterProvider;

  private final Provider<Tracker> trackerProvider;

  public RecordFragment_MembersInjector(
      Provider<RecordPresenter> presenterProvider, Provider<Tracker> trackerProvider) {
    // Assertions run only with -ea enabled; without it, a null provider fails later at get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<RecordFragment> create(
      Provider<RecordPresenter> presenterProvider, Provider<Tracker> trackerProvider) {
    return new RecordFragment_MembersInjector(presenterProvider, trackerProvider);
  }

  @Override
  public void injectMembers(RecordFragment instance) {
    // A null fragment is rejected before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.tracker = trackerProvider.get();
  }
}
