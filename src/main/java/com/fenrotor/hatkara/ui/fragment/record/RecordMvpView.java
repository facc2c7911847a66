/*
 * Callbacks through which the record presenter sends list contents and delete outcomes to the
 * screen.
 */
package com.fenrotor.hatkara.ui.fragment.record;

import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.ui.base.MvpView;

import java.util.List;

interface RecordMvpView extends MvpView {
    void showRecords(List<Record> data);

    void showEmptyView();

    void showRemoveRecordFail();

    void showRemoveRecordSuccess();
}
