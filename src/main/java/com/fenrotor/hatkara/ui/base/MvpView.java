/*
 * Marker type for views a BasePresenter can attach; it declares no methods.
 */
package com.fenrotor.hatkara.ui.base;

public interface MvpView {
}
