/*
 * Looks up a keyword by its slug and passes the keyword's name to the attached view as a search
 * query. The lookup runs on an IO thread, delivers on the main thread, and its subscription is
 * added to the base presenter's subscriptions.
 */
package com.fenrotor.hatkara.ui.fragment.tab;

import com.fenrotor.hatkara.data.DataManager;
import com.fenrotor.hatkara.data.model.Keyword;
import com.fenrotor.hatkara.data.remote.dto.DataDto;
import com.fenrotor.hatkara.ui.base.BasePresenter;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class TabsPresenter extends BasePresenter<TabsMvpView> {

    @Inject
    TabsPresenter(DataManager dataManager) {
        super(dataManager);
    }

    void loadKeyword(String slug) {
        Timber.e("slug=" + slug);
        // Requires an attached view; TabFragment attaches itself in onCreate, before the menu code
        // that calls this method.
        checkViewAttached();

        subscriptions.add(dataManager.getKeywords(slug)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup is only logged, so the search box stays empty and no
                        // search starts.
                        Timber.d(e, "getKeyword fail");
                        Timber.d(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((DataDto<Keyword>)o);
                    }

                    void handleResult(DataDto<Keyword> res) {
                        // Only the keyword's name reaches the view, and the view then submits it
                        // as a search.
                        getView().showSearchQuery(res.data.getName());
                    }
                })
        );
    }
}
