/*
 * Dagger members injector for TabFragment. It holds one provider per injected field and, in
 * injectMembers, sets the presenter, data manager and tracker from them. TabFragment reaches it
 * through its activity component in onCreate, so the fields are set before the presenter is
 * attached.
 */
package com.fenrotor.hatkara.ui.fragment.tab;

import com.fenrotor.hatkara.data.DataManager;
import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabFragment_MembersInjector implements MembersInjector<TabFragment> {
  private final Provider<TabsPresenter> presenterProvider;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<Tracker> trackerProvider;

  public TabFragment_MembersInjector(
      Provider<TabsPresenter> presenterProvider, Provider<DataManager> dataManagerProvider, Provider<Tracker> trackerProvider) {  
    // These asserts only run when assertions are enabled; otherwise a null provider shows up later
    // as a NullPointerException inside injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<TabFragment> create(Provider<TabsPresenter> presenterProvider, Provider<DataManager> dataManagerProvider, Provider<Tracker> trackerProvider) {  
      return new TabFragment_MembersInjector(presenterProvider, dataManagerProvider, trackerProvider);
  }

  @Override
  public void injectMembers(TabFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks all three providers again, and their bindings decide whether instances
    // are shared.
    instance.presenter = presenterProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.tracker = trackerProvider.get();
  }
}
