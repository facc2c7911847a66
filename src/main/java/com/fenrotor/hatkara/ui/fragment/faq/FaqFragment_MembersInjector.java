/*
 * Fills FaqFragment's tracker from a provider. create wraps the constructor, and injectMembers
 * delegates to injectFragment, which rejects a null fragment.
 */
package com.fenrotor.hatkara.ui.fragment.faq;

import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaqFragment_MembersInjector implements MembersInjector<FaqFragment> {
  private final Provider<Tracker> trackerProvider;

  @Override
  public void injectMembers(FaqFragment instance) {
    injectFragment(instance);
  }

  public FaqFragment_MembersInjector(Provider<Tracker> trackerProvider) {
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<FaqFragment> create(Provider<Tracker> trackerProvider) {
    return new FaqFragment_MembersInjector(trackerProvider);
  }

  public void injectFragment(FaqFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment works because the tracker field is package-visible and this class shares
    // the fragment's package.
    instance.tracker = trackerProvider.get();
  }
}
