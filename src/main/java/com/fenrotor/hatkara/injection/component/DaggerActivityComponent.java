/*
 * Implements ActivityComponent. initialize creates every provider and members injector once, and
 * each inject method hands its target to the matching injector. App-wide objects come from
 * ApplicationComponent through three small Provider adapters that call its provision methods on
 * each get() and reject null. An instance can be created only through builder(), which requires
 * the application component.
 */
package com.fenrotor.hatkara.injection.component;

import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.local.PreferencesHelper;
import com.fenrotor.hatkara.ui.activity.main.MainActivity;
import com.fenrotor.hatkara.ui.activity.main.MainActivity_MembersInjector;
import com.fenrotor.hatkara.ui.activity.main.MainPresenter;
import com.fenrotor.hatkara.ui.activity.main.MainPresenter_Factory;
import com.fenrotor.hatkara.ui.activity.play.PlayActivity;
import com.fenrotor.hatkara.ui.activity.play.PlayActivity_MembersInjector;
import com.fenrotor.hatkara.ui.activity.play.PlayPresenter;
import com.fenrotor.hatkara.ui.activity.play.PlayPresenter_Factory;
import com.fenrotor.hatkara.ui.activity.replay.ReplayActivity;
import com.fenrotor.hatkara.ui.activity.replay.ReplayActivity_MembersInjector;
import com.fenrotor.hatkara.ui.activity.replay.ReplayPresenter;
import com.fenrotor.hatkara.ui.activity.replay.ReplayPresenter_Factory;
import com.fenrotor.hatkara.ui.fragment.faq.FaqFragment;
import com.fenrotor.hatkara.ui.fragment.faq.FaqFragment_MembersInjector;
import com.fenrotor.hatkara.ui.fragment.favourite.FavouriteFragment;
import com.fenrotor.hatkara.ui.fragment.favourite.FavouriteFragment_MembersInjector;
import com.fenrotor.hatkara.ui.fragment.favourite.FavouritePresenter;
import com.fenrotor.hatkara.ui.fragment.favourite.FavouritePresenter_Factory;
import com.fenrotor.hatkara.ui.fragment.record.RecordFragment;
import com.fenrotor.hatkara.ui.fragment.record.RecordFragment_MembersInjector;
import com.fenrotor.hatkara.ui.fragment.record.RecordPresenter;
import com.fenrotor.hatkara.ui.fragment.record.RecordPresenter_Factory;
import com.fenrotor.hatkara.ui.fragment.search.SearchFragment;
import com.fenrotor.hatkara.ui.fragment.search.SearchFragment_MembersInjector;
import com.fenrotor.hatkara.ui.fragment.search.SearchPresenter;
import com.fenrotor.hatkara.ui.fragment.search.SearchPresenter_Factory;
import com.fenrotor.hatkara.ui.fragment.settings.SettingsFragment;
import com.fenrotor.hatkara.ui.fragment.settings.SettingsFragment_MembersInjector;
import com.fenrotor.hatkara.ui.fragment.tab.TabFragment;
import com.fenrotor.hatkara.ui.fragment.tab.TabFragment_MembersInjector;
import com.fenrotor.hatkara.ui.fragment.tab.TabsPresenter;
import com.fenrotor.hatkara.ui.fragment.tab.TabsPresenter_Factory;
import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component for one activity and its fragments; presenters are unscoped, so every
 * injection gets a new one, while app-wide objects are read from the application component.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Each get() calls applicationComponent.preferencesHelper(), which returns that component's
   * single cached instance.
   */
  private Provider<PreferencesHelper> preferencesHelperProvider;

  /**
   * Like preferencesHelperProvider, each get() returns the application component's single
   * DataManager, so every presenter shares it.
   */
  private Provider<DataManager> dataManagerProvider;

  private Provider<MainPresenter> mainPresenterProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private Provider<PlayPresenter> playPresenterProvider;

  /**
   * The application component does not cache its Tracker, so each get() asks ApplicationModule
   * again.
   */
  private Provider<Tracker> trackerProvider;

  private MembersInjector<PlayActivity> playActivityMembersInjector;

  private Provider<ReplayPresenter> replayPresenterProvider;

  private MembersInjector<ReplayActivity> replayActivityMembersInjector;

  private Provider<TabsPresenter> tabsPresenterProvider;

  private MembersInjector<TabFragment> tabFragmentMembersInjector;

  private Provider<SearchPresenter> searchPresenterProvider;

  private MembersInjector<SearchFragment> searchFragmentMembersInjector;

  private Provider<RecordPresenter> recordPresenterProvider;

  private MembersInjector<RecordFragment> recordFragmentMembersInjector;

  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

  private Provider<FavouritePresenter> favouritePresenterProvider;

  private MembersInjector<FavouriteFragment> favouriteFragmentMembersInjector;

  private MembersInjector<FaqFragment> faqFragmentMembersInjector;

  /**
   * Private: instances come only from Builder.build, which has already checked the application
   * component.
   */
  private DaggerActivityComponent(Builder builder) {
    // Java assertions are off unless enabled, so this line is not the real guard; Builder.build
    // is.
    assert builder != null;
    initialize(builder);
  }

  public static ActivityComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is assigned before any create call that takes it. For example,
   * trackerProvider is set before playActivityMembersInjector uses it; moving it later would pass
   * null into PlayActivity_MembersInjector.create.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Only wraps the component; nothing is fetched until get() runs at injection time.
    this.preferencesHelperProvider =
        new com_fenrotor_hatkara_injection_component_ApplicationComponent_preferencesHelper(
            builder.applicationComponent);

    this.dataManagerProvider =
        new com_fenrotor_hatkara_injection_component_ApplicationComponent_dataManager(
            builder.applicationComponent);

    // noOp means the presenter has no fields to fill after construction; its constructor receives
    // the DataManager.
    this.mainPresenterProvider =
        MainPresenter_Factory.create(
            MembersInjectors.<MainPresenter>noOp(), dataManagerProvider);

    // MainActivity receives PreferencesHelper, DataManager and MainPresenter, in the argument
    // order MainActivity_MembersInjector.create expects.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            preferencesHelperProvider, dataManagerProvider, mainPresenterProvider);

    this.playPresenterProvider =
        PlayPresenter_Factory.create(
            MembersInjectors.<PlayPresenter>noOp(), dataManagerProvider);

    // Set here because playActivityMembersInjector, the first user of the tracker, is created
    // next.
    this.trackerProvider =
        new com_fenrotor_hatkara_injection_component_ApplicationComponent_tracker(
            builder.applicationComponent);

    this.playActivityMembersInjector =
        PlayActivity_MembersInjector.create(
            preferencesHelperProvider, dataManagerProvider, playPresenterProvider, trackerProvider);

    // Matches ReplayPresenter's @Inject constructor, which takes only a DataManager.
    this.replayPresenterProvider =
        ReplayPresenter_Factory.create(
            MembersInjectors.<ReplayPresenter>noOp(), dataManagerProvider);

    this.replayActivityMembersInjector =
        ReplayActivity_MembersInjector.create(
            preferencesHelperProvider, dataManagerProvider, replayPresenterProvider, trackerProvider);

    this.tabsPresenterProvider =
        TabsPresenter_Factory.create(
            MembersInjectors.<TabsPresenter>noOp(), dataManagerProvider);

    this.tabFragmentMembersInjector =
        TabFragment_MembersInjector.create(
            tabsPresenterProvider, dataManagerProvider, trackerProvider);

    this.searchPresenterProvider =
        SearchPresenter_Factory.create(
            MembersInjectors.<SearchPresenter>noOp(), dataManagerProvider);

    // SearchFragment is given only its presenter: no tracker and no DataManager.
    this.searchFragmentMembersInjector =
        SearchFragment_MembersInjector.create(searchPresenterProvider);

    this.recordPresenterProvider =
        RecordPresenter_Factory.create(
            MembersInjectors.<RecordPresenter>noOp(), dataManagerProvider);

    this.recordFragmentMembersInjector =
        RecordFragment_MembersInjector.create(recordPresenterProvider, trackerProvider);

    // The settings fragment, like the FAQ one, gets only the tracker and has no presenter.
    this.settingsFragmentMembersInjector =
        SettingsFragment_MembersInjector.create(trackerProvider);

    this.favouritePresenterProvider =
        FavouritePresenter_Factory.create(
            MembersInjectors.<FavouritePresenter>noOp(), dataManagerProvider);

    this.favouriteFragmentMembersInjector =
        FavouriteFragment_MembersInjector.create(favouritePresenterProvider, trackerProvider);

    this.faqFragmentMembersInjector = FaqFragment_MembersInjector.create(trackerProvider);
  }

  /**
   * Each inject call asks the providers again, so the activity gets a fresh presenter along with
   * the application component's current objects.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(PlayActivity playActivity) {
    playActivityMembersInjector.injectMembers(playActivity);
  }

  @Override
  public void inject(ReplayActivity replayActivity) {
    replayActivityMembersInjector.injectMembers(replayActivity);
  }

  @Override
  public void inject(TabFragment tabFragment) {
    tabFragmentMembersInjector.injectMembers(tabFragment);
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    searchFragmentMembersInjector.injectMembers(searchFragment);
  }

  @Override
  public void inject(RecordFragment recordFragment) {
    recordFragmentMembersInjector.injectMembers(recordFragment);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    settingsFragmentMembersInjector.injectMembers(settingsFragment);
  }

  @Override
  public void injectFavouriteFragment(FavouriteFragment favouriteFragment) {
    favouriteFragmentMembersInjector.injectMembers(favouriteFragment);
  }

  @Override
  public void injectFaqFragment(FaqFragment faqFragment) {
    faqFragmentMembersInjector.injectMembers(faqFragment);
  }

  /**
   * Private: callers reach it only through builder() and see it as ActivityComponent.Builder.
   */
  private static final class Builder implements ActivityComponent.Builder {
    private ApplicationComponent applicationComponent;

    @Override
    public ActivityComponent build() {
      // The application component is the only source of app-wide objects, so it is required.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    @Override
    public Builder appComponent(ApplicationComponent applicationComponent) {
      // Passing null fails here at once rather than later in build.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * Adapts one provision method to a Provider. checkNotNull makes a null return fail with a
   * NullPointerException at injection time instead of storing null in a field.
   */
  private static class com_fenrotor_hatkara_injection_component_ApplicationComponent_preferencesHelper
      implements Provider<PreferencesHelper> {
    private final ApplicationComponent applicationComponent;

    com_fenrotor_hatkara_injection_component_ApplicationComponent_preferencesHelper(
        ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PreferencesHelper get() {
      return Preconditions.checkNotNull(
          applicationComponent.preferencesHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter for dataManager(): no caching here, since the application component already
   * caches the instance.
   */
  private static class com_fenrotor_hatkara_injection_component_ApplicationComponent_dataManager
      implements Provider<DataManager> {
    private final ApplicationComponent applicationComponent;

    com_fenrotor_hatkara_injection_component_ApplicationComponent_dataManager(
        ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public DataManager get() {
      return Preconditions.checkNotNull(
          applicationComponent.dataManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter for the tracker. Because the application component builds a Tracker on every
   * call, each get() may yield a different object.
   */
  private static class com_fenrotor_hatkara_injection_component_ApplicationComponent_tracker
      implements Provider<Tracker> {
    private final ApplicationComponent applicationComponent;

    com_fenrotor_hatkara_injection_component_ApplicationComponent_tracker(
        ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Tracker get() {
      return Preconditions.checkNotNull(
          applicationComponent.tracker(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
