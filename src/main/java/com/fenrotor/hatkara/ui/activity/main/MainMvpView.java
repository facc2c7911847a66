/*
 * View callbacks that MainPresenter uses to show an ad and the rate prompt.
 */
package com.fenrotor.hatkara.ui.activity.main;

import com.fenrotor.hatkara.data.remote.dto.AdDto;
import com.fenrotor.hatkara.ui.base.MvpView;

interface MainMvpView extends MvpView {

    void showAd(AdDto ad);

    void showRatePrompt();

}
