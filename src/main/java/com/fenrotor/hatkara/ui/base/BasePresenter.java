/*
 * Holds a view reference and a CompositeSubscription for MVP presenters. attachView stores the
 * view and starts a fresh subscription set. detachView clears the view and unsubscribes everything
 * added since attach. Attach must therefore come before detach and before subclasses add work to
 * subscriptions.
 */
package com.fenrotor.hatkara.ui.base;

import com.fenrotor.hatkara.data.DataManager;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class BasePresenter<T extends MvpView> {
    protected DataManager dataManager;
    protected CompositeSubscription subscriptions;

    private T view;

    @Inject
    protected BasePresenter(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void attachView(T mvpView) {
        view = mvpView;
        // A new set is needed on each attach because an unsubscribed CompositeSubscription at once
        // unsubscribes anything added to it later.
        subscriptions = new CompositeSubscription();
    }

    public void detachView() {
        view = null;
        subscriptions.unsubscribe();
    }

    private boolean isViewAttached() {
        return view != null;
    }

    public T getView() {
        return view;
    }

    protected void checkViewAttached() {
        // Subclasses call this first in each view-facing method, so calls made while no view is
        // attached fail at once.
        if (!isViewAttached()) throw new MvpViewNotAttachedException();
    }

    private static class MvpViewNotAttachedException extends RuntimeException {
        MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" +
                    " requesting data to the Presenter");
        }
    }
}
