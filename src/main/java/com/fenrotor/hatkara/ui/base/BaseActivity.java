/*
 * Base for the app's activities. On create it plays the start transition and builds a per-activity
 * Dagger component from the application's component. When a layout resource is set, it binds
 * ButterKnife views and runs ViewUtil setup on the content. Both hardware back and the toolbar
 * home item play the finish transition. Subclasses and their fragments get the component through
 * getActivityComponent, which also builds it if asked before onCreate has run.
 */
package com.fenrotor.hatkara.ui.base;

import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.fenrotor.hatkara.MainApplication;
import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.local.PreferencesHelper;
import com.fenrotor.hatkara.injection.component.ActivityComponent;
import com.fenrotor.hatkara.injection.component.DaggerActivityComponent;
import com.fenrotor.hatkara.util.ViewUtil;
import com.hatkara.karaokeonline.R;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import javax.inject.Inject;

import timber.log.Timber;

public class BaseActivity extends RxAppCompatActivity {

    /**
     * Nothing in this class injects the activity into the component it builds, so both fields stay
     * null until some component injects the activity.
     */
    @Inject
    public PreferencesHelper preferencesHelper;
    @Inject
    protected DataManager dataManager;
    ActivityComponent activityComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
        activityComponent = DaggerActivityComponent.builder()
                .appComponent(MainApplication.getInstance(this).getAppComponent())
                .build();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after the layout is inflated, since ButterKnife looks views up in the
        // activity's content. Content set with the View overloads of setContentView skips this
        // binding and setup.
        ButterKnife.bind(this);
        ViewUtil.setupViews(findViewById(android.R.id.content));
    }

    @Override
    public void onBackPressed() {
        // Exceptions from the framework's back handling are logged at debug level and swallowed,
        // and then the finish transition is not applied.
        try {
            super.onBackPressed();
            overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
        } catch (Exception e) {
            Timber.d(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled here; any other item returns false, leaving it
        // unconsumed.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
            return true;
        }
        return false;
    }

    public ActivityComponent getActivityComponent() {
        // The null check covers callers that get here before onCreate. After the component is
        // built, the same instance is returned on every call.
        if (activityComponent == null) {
            activityComponent = DaggerActivityComponent.builder()
                    .appComponent(MainApplication.getInstance(this).getAppComponent())
                    .build();
        }

        return activityComponent;
    }
}
