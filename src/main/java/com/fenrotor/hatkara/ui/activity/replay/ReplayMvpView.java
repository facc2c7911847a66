/*
 * Callbacks through which the replay screen receives its record list, removal outcomes, ad
 * settings and progress changes.
 */
package com.fenrotor.hatkara.ui.activity.replay;

import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.data.remote.dto.AdDto;
import com.fenrotor.hatkara.ui.base.MvpView;

import java.util.List;

interface ReplayMvpView extends MvpView {

    void showRecords(List<Record> records);

    void onRemoveRecordFailed();

    void onRemoveRecordSucceeded();

    void showAd(AdDto ad);

    void hideProgress();
}
