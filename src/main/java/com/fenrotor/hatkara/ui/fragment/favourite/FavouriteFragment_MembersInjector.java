/*
 * Fills FavouriteFragment's presenter and tracker from two providers, presenter first. create
 * wraps the constructor. injectMembers delegates to injectFragment, which rejects a null fragment
 * before calling either provider.
 */
package com.fenrotor.hatkara.ui.fragment.favourite;

import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavouriteFragment_MembersInjector implements MembersInjector<FavouriteFragment> {
  private final Provider<FavouritePresenter> presenterProvider;

  private final Provider<Tracker> trackerProvider;

  @Override
  public void injectMembers(FavouriteFragment instance) {
    injectFragment(instance);
  }

  public FavouriteFragment_MembersInjector(
      Provider<FavouritePresenter> presenterProvider, Provider<Tracker> trackerProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<FavouriteFragment> create(
      Provider<FavouritePresenter> presenterProvider, Provider<Tracker> trackerProvider) {
    return new FavouriteFragment_MembersInjector(presenterProvider, trackerProvider);
  }

  public void injectFragment(FavouriteFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the provider is FavouritePresenter_Factory, each injection builds a new presenter.
    instance.presenter = presenterProvider.get();
    instance.tracker = trackerProvider.get();
  }
}
