/*
 * Sets BaseActivity's two injected fields from providers given at construction, taking one value
 * from each provider per injection. injectMembers delegates to injectActivity, which rejects a
 * null target. The two static helpers each set a single field from a provider the caller passes,
 * with no null check on the instance.
 */
package com.fenrotor.hatkara.ui.base;

import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.local.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private Provider<PreferencesHelper> preferencesHelperProvider;

  private Provider<DataManager> dataManagerProvider;

  public BaseActivity_MembersInjector(
      Provider<PreferencesHelper> preferencesHelperProvider, Provider<DataManager> dataManagerProvider) {
    // These assertions run only when the VM has assertions enabled; otherwise a null provider
    // shows up later as a NullPointerException inside injectActivity.
    assert preferencesHelperProvider != null;
    this.preferencesHelperProvider = preferencesHelperProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on the provider again; whether that returns the same object as
    // before depends on the provider's scope.
    instance.preferencesHelper = preferencesHelperProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectPreferencesHelper(
      BaseActivity instance, Provider<PreferencesHelper> preferencesHelperProvider) {
    instance.preferencesHelper = preferencesHelperProvider.get();
  }

  public static void injectDataManager(
      BaseActivity instance, Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
