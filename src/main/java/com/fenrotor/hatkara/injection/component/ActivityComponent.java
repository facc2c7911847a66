/*
 * Dagger component interface that names the activities and fragments able to receive field
 * injection. It depends on ApplicationComponent, so from that graph it can use only the objects
 * exposed through that interface's provision methods. The Builder must be given that component
 * before build.
 */
package com.fenrotor.hatkara.injection.component;

import com.fenrotor.hatkara.ui.activity.main.MainActivity;
import com.fenrotor.hatkara.ui.activity.play.PlayActivity;
import com.fenrotor.hatkara.ui.activity.replay.ReplayActivity;
import com.fenrotor.hatkara.ui.fragment.faq.FaqFragment;
import com.fenrotor.hatkara.ui.fragment.favourite.FavouriteFragment;
import com.fenrotor.hatkara.ui.fragment.record.RecordFragment;
import com.fenrotor.hatkara.ui.fragment.search.SearchFragment;
import com.fenrotor.hatkara.ui.fragment.settings.SettingsFragment;
import com.fenrotor.hatkara.ui.fragment.tab.TabFragment;

import dagger.Component;

/**
 * Per-activity graph: presenters are built here, app-wide objects come from the application
 * component.
 */
@Component(dependencies = ApplicationComponent.class)
public interface ActivityComponent {

    void inject(MainActivity mainActivity);

    void inject(PlayActivity playActivity);

    void inject(ReplayActivity replayActivity);

    void inject(TabFragment tabFragment);

    void inject(SearchFragment searchFragment);

    void inject(RecordFragment recordFragment);

    void inject(SettingsFragment settingsFragment);

    /**
     * Dagger treats any single-parameter void method as a members-injection method, so these two
     * names work the same as inject.
     */
    void injectFavouriteFragment(FavouriteFragment favouriteFragment);

    void injectFaqFragment(FaqFragment faqFragment);

    /**
     * appComponent is required: DaggerActivityComponent's build throws IllegalStateException when
     * it was never set.
     */
    @Component.Builder
    interface Builder {
        Builder appComponent(ApplicationComponent applicationComponent);

        ActivityComponent build();
    }
}
