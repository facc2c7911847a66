/*
 * Fills MainActivity's injected fields: the two fields inherited from BaseActivity are set through
 * BaseActivity_MembersInjector, then presenter is taken from its provider. injectMembers and
 * inject do the same work.
 */
package com.fenrotor.hatkara.ui.activity.main;

import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.local.PreferencesHelper;
import com.fenrotor.hatkara.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector
  implements MembersInjector<MainActivity> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<MainPresenter> presenterProvider;

  public void injectMembers(MainActivity instance) {
    inject(instance);
  }

  public MainActivity_MembersInjector(Provider<PreferencesHelper> preferencesHelperProvider, Provider<DataManager> dataManagerProvider, Provider<MainPresenter> presenterProvider) {
    // Each assert runs only with Java assertions enabled; otherwise a null provider fails at the
    // first inject.
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<PreferencesHelper> preferencesHelperProvider, Provider<DataManager> dataManagerProvider, Provider<MainPresenter> presenterProvider) {
    return new MainActivity_MembersInjector(preferencesHelperProvider, dataManagerProvider, presenterProvider);
  }

  public void inject(MainActivity instance) {
    // A null activity is rejected up front rather than by a field-access failure part-way through.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  BaseActivity_MembersInjector.injectPreferencesHelper(instance, this.preferencesHelperProvider);
    BaseActivity_MembersInjector.injectDataManager(instance, this.dataManagerProvider);
    // Each call asks the provider again, so whether the presenter is shared depends on how that
    // provider is scoped.
    instance.presenter = this.presenterProvider.get();
  }
}
