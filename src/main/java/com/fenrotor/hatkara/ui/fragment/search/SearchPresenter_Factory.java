/*
 * Creates SearchPresenter instances for Dagger: each get call builds a new presenter with a
 * DataManager from the provider, then lets the members injector fill any injected fields.
 */
package com.fenrotor.hatkara.ui.fragment.search;

import com.fenrotor.hatkara.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
  private final MembersInjector<SearchPresenter> membersInjector;
  private final Provider<DataManager> dataManagerProvider;

  public SearchPresenter_Factory(MembersInjector<SearchPresenter> membersInjector, Provider<DataManager> dataManagerProvider) {
    // Null collaborators are caught here only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public SearchPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new SearchPresenter(dataManagerProvider.get()));  }

  /**
   * Static shortcut for the constructor.
   */
  public static Factory<SearchPresenter> create(MembersInjector<SearchPresenter> membersInjector, Provider<DataManager> dataManagerProvider) {
    return new SearchPresenter_Factory(membersInjector, dataManagerProvider);
  }
}
