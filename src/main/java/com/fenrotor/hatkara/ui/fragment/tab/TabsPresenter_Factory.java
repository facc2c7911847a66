/*
 * Dagger factory that builds a new TabsPresenter on every get() call. It takes a DataManager from
 * its provider, calls the injected constructor and then runs the members injector on the new
 * object.
 */
package com.fenrotor.hatkara.ui.fragment.tab;

import com.fenrotor.hatkara.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TabsPresenter_Factory implements Factory<TabsPresenter> {
  private final MembersInjector<TabsPresenter> membersInjector;

  private final Provider<DataManager> dataManagerProvider;

  public TabsPresenter_Factory(
      MembersInjector<TabsPresenter> membersInjector, Provider<DataManager> dataManagerProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public TabsPresenter get() {  
    // The constructor runs first because it needs the data manager; member injection then runs on
    // the finished instance.
    return MembersInjectors.injectMembers(membersInjector, new TabsPresenter(dataManagerProvider.get()));
  }

  public static Factory<TabsPresenter> create(
      MembersInjector<TabsPresenter> membersInjector, Provider<DataManager> dataManagerProvider) {  
      return new TabsPresenter_Factory(membersInjector, dataManagerProvider);
  }
}
