/*
 * Builds the app-wide object graph from an ApplicationModule. initialize creates all providers in
 * dependency order, and each provision method only calls get() on its provider, so objects are
 * built lazily on first request. DataManager sits on top, built from the VideoService,
 * PreferencesHelper and DatabaseHelper providers, which in turn rest on the module's Context.
 */
package com.fenrotor.hatkara.injection.component;

import android.app.Application;
import android.content.Context;

import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.DataManager_Factory;
import com.fenrotor.hatkara.data.local.DatabaseHelper;
import com.fenrotor.hatkara.data.local.DatabaseHelper_Factory;
import com.fenrotor.hatkara.data.local.DbOpenHelper;
import com.fenrotor.hatkara.data.local.DbOpenHelper_Factory;
import com.fenrotor.hatkara.data.local.PreferencesHelper;
import com.fenrotor.hatkara.data.local.PreferencesHelper_Factory;
import com.fenrotor.hatkara.data.remote.VideoService;
import com.fenrotor.hatkara.injection.module.ApplicationModule;
import com.fenrotor.hatkara.injection.module.ApplicationModule_ProvideApplicationFactory;
import com.fenrotor.hatkara.injection.module.ApplicationModule_ProvideContextFactory;
import com.fenrotor.hatkara.injection.module.ApplicationModule_ProvideTrackerFactory;
import com.fenrotor.hatkara.injection.module.ApplicationModule_ProvideVideoServiceFactory;
import com.google.android.gms.analytics.Tracker;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger implementation of ApplicationComponent: the @Singleton bindings are wrapped in
 * DoubleCheck, so each is built once per component; Application, Context and Tracker come from
 * the module on every get().
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Application> provideApplicationProvider;

  private Provider<VideoService> provideVideoServiceProvider;

  private Provider<PreferencesHelper> preferencesHelperProvider;

  private Provider<DbOpenHelper> dbOpenHelperProvider;

  private Provider<DatabaseHelper> databaseHelperProvider;

  private Provider<DataManager> dataManagerProvider;

  private Provider<Tracker> provideTrackerProvider;

  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Created first because the VideoService, PreferencesHelper and DbOpenHelper providers below
    // all take it.
    this.provideContextProvider =
        ApplicationModule_ProvideContextFactory.create(builder.applicationModule);

    this.provideApplicationProvider =
        ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule);

    // The module's VideoService method runs on the first get(), not here, and receives the Context
    // through the provider.
    this.provideVideoServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideVideoServiceFactory.create(
                builder.applicationModule, provideContextProvider));

    // PreferencesHelper's @Inject constructor takes only the Context, which it uses to open the
    // default shared preferences.
    this.preferencesHelperProvider =
        DoubleCheck.provider(PreferencesHelper_Factory.create(provideContextProvider));

    // Must exist before databaseHelperProvider, which takes it; noOp means DbOpenHelper has no
    // fields to inject after construction.
    this.dbOpenHelperProvider =
        DoubleCheck.provider(
            DbOpenHelper_Factory.create(
                MembersInjectors.<DbOpenHelper>noOp(), provideContextProvider));

    this.databaseHelperProvider =
        DoubleCheck.provider(DatabaseHelper_Factory.create(dbOpenHelperProvider));

    // Created last among the singletons. Its three inputs are cached providers, so the DataManager
    // holds the same PreferencesHelper that preferencesHelper() returns.
    this.dataManagerProvider =
        DoubleCheck.provider(
            DataManager_Factory.create(
                provideVideoServiceProvider, preferencesHelperProvider, databaseHelperProvider));

    // Unlike the bindings above, this one has no DoubleCheck, so each tracker() call reaches the
    // module method.
    this.provideTrackerProvider =
        ApplicationModule_ProvideTrackerFactory.create(builder.applicationModule);
  }

  @Override
  public Context context() {
    return provideContextProvider.get();
  }

  @Override
  public Application application() {
    return provideApplicationProvider.get();
  }

  @Override
  public VideoService videoService() {
    return provideVideoServiceProvider.get();
  }

  @Override
  public PreferencesHelper preferencesHelper() {
    return preferencesHelperProvider.get();
  }

  @Override
  public DatabaseHelper databaseHelper() {
    return databaseHelperProvider.get();
  }

  @Override
  public DataManager dataManager() {
    return dataManagerProvider.get();
  }

  @Override
  public Tracker tracker() {
    return provideTrackerProvider.get();
  }

  /**
   * Public entry point: callers use builder().applicationModule(module).build().
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public ApplicationComponent build() {
      // Every provider depends on the module, so build fails early, with an IllegalStateException
      // that names the module class.
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
