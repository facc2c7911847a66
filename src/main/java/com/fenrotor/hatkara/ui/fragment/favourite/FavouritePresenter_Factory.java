/*
 * Builds a new FavouritePresenter on every get call. It passes a DataManager from its provider to
 * the constructor, then runs the members injector on the new instance. create is a static
 * shorthand for the constructor.
 */
package com.fenrotor.hatkara.ui.fragment.favourite;

import com.fenrotor.hatkara.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FavouritePresenter_Factory implements Factory<FavouritePresenter> {
  private final MembersInjector<FavouritePresenter> membersInjector;

  private final Provider<DataManager> dataManagerProvider;

  @Override
  public FavouritePresenter get() {
    return createInstance();
  }

  public FavouritePresenter_Factory(
      MembersInjector<FavouritePresenter> membersInjector, Provider<DataManager> dataManagerProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public FavouritePresenter createInstance() {
    // injectMembers runs the injector on the freshly built presenter and returns that same
    // instance.
    return MembersInjectors.injectMembers(
        membersInjector, new FavouritePresenter(dataManagerProvider.get()));
  }

  public static Factory<FavouritePresenter> create(
      MembersInjector<FavouritePresenter> membersInjector, Provider<DataManager> dataManagerProvider) {
    return new FavouritePresenter_Factory(membersInjector, dataManagerProvider);
  }
}
