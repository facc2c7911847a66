/*
 * Shows the saved recordings in a grid, opens the replay screen when a tile is tapped, and gives
 * each tile a popup menu to rename, share or delete it. onCreate injects the dependencies,
 * attaches itself to the presenter and asks it to load records before any view exists. The
 * presenter later calls showRecords or showEmptyView, and those only feed the adapter, so the
 * adapter is built in onCreate and attached to the RecyclerView in onViewCreated. The presenter is
 * detached in onDestroy. The grid's column count comes from a resource and is applied again when
 * the configuration changes.
 */
package com.fenrotor.hatkara.ui.fragment.record;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.ui.activity.main.MainActivity;
import com.fenrotor.hatkara.ui.activity.replay.ReplayActivity;
import com.fenrotor.hatkara.ui.adapter.RecordGridAdapter;
import com.fenrotor.hatkara.ui.base.BaseActivity;
import com.fenrotor.hatkara.ui.base.BaseFragment;
import com.fenrotor.hatkara.ui.base.BaseViewHolder;
import com.fenrotor.hatkara.util.MessageUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hatkara.karaokeonline.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

public class RecordFragment extends BaseFragment implements RecordGridAdapter.OnPopupMenuClick,
        BaseViewHolder.OnItemRecyclerClick, RecordMvpView {

    /**
     * Filled by the injection call in onCreate, so it is null until then and must be set before
     * attachView or loadRecords run.
     */
    @Inject
    RecordPresenter presenter;
    @Inject
    @Named("app")
    Tracker tracker;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Belongs to the fragment instance rather than its view: it is created once in onCreate and
     * handed to the RecyclerView in onViewCreated, so records delivered before the view exists are
     * not lost.
     */
    RecordGridAdapter adapter;

    /**
     * Sets only the title through the base class; no argument Bundle is attached to the fragment.
     */
    public static RecordFragment newInstance(String title) {
        RecordFragment fragment = new RecordFragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);
        tracker.setScreenName("Record List Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Attaching before loadRecords matters, since every presenter method starts with
        // checkViewAttached.
        presenter.attachView(this);
        adapter = new RecordGridAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOnPopupMenuClickListener(this);

        presenter.loadRecords();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupLayoutManager();
        // Tile changes never resize the RecyclerView itself, so it can skip remeasuring when the
        // adapter changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecordGridAdapter.SpacesItemDecoration(9));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_record, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate and ends the presenter's link to this fragment.
        presenter.detachView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The column count is read again so that a resource value that differs by configuration
        // takes effect without recreating the view.
        setupLayoutManager();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Only the adapter position is handed to the replay screen, not the Record, so both
        // screens have to agree on the order of the records.
        Intent intent = ReplayActivity.newIntent(getActivity(), position);
        ((MainActivity) getActivity()).startActivitySafely(intent);
    }

    @Override
    public void onPopupMenuClick(View view, int position) {
        // Captured once, so every menu action below works on the record at the tapped position.
        final Record item = adapter.getItem(position);
        final PopupMenu popupMenu = new PopupMenu(getActivity(), view, Gravity.END);
        popupMenu.inflate(R.menu.popup_record);
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.menu_edit_name) {
                // The rename dialog starts with the current video title fully selected, so typing
                // replaces it; the positive button passes the text as typed to the presenter.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.menu_rename_record);
                final EditText etVideoTitle = new EditText(getActivity());
                etVideoTitle.setInputType(InputType.TYPE_CLASS_TEXT);
                etVideoTitle.setText(item.getVideo().getTitle());
                etVideoTitle.setSelectAllOnFocus(true);
                builder.setView(etVideoTitle);
                builder.setPositiveButton(R.string.dialog_rename_button_positive, (dialog, which) -> presenter.renameRecord(item,
                        etVideoTitle.getText().toString()));
                builder.setNegativeButton(R.string.dialog_rename_button_negative,
                        (dialog, which) -> dialog.cancel());
                builder.show();

                return true;
            } else if (itemId == R.id.menu_share_record) {
                shareRecord(item);
                return true;
            } else if (itemId == R.id.menu_remove_record) {
                // deleteRecord only starts the asynchronous delete, whose outcome arrives later
                // through showRemoveRecordSuccess or showRemoveRecordFail, while the tile is
                // removed at once; an exception thrown synchronously is logged and skips
                // removeItem.
                try {
                    presenter.deleteRecord(item);
                    adapter.removeItem(position);
                } catch (Exception e) {
                    Timber.d(e);
                }
                return true;
            } else {
                // Returning false leaves any other menu item unhandled by this listener.
                return false;
            }
        });
        // The PopupMenu only supplies the inflated menu; it is shown through MenuPopupHelper
        // because that helper lets the items display their icons.
        MenuPopupHelper helper = new MenuPopupHelper(getContext(),
                (MenuBuilder) popupMenu.getMenu(), view);
        helper.setForceShowIcon(true);
        helper.show();
    }

    @Override
    public void showRecords(List<Record> data) {
        // Replaces the whole adapter content with the list from the presenter.
        adapter.setRecords(data);
    }

    /**
     * An empty result empties the grid, so a record removed elsewhere leaves no tile behind.
     */
    @Override
    public void showEmptyView() {
        adapter.setRecords(Collections.emptyList());
    }

    @Override
    public void showRemoveRecordFail() {
        // The message is anchored to the fragment's root view.
        MessageUtil.showMessage(getView(),
                getString(R.string.toast_remove_record_fail));
    }

    @Override
    public void showRemoveRecordSuccess() {
        MessageUtil.showMessage(getView(),
                getString(R.string.toast_remove_record_successful));
    }

    void shareRecord(Record record) {
        // The stored path becomes a content URI from FileProvider; the authority must match a
        // provider declared in the manifest, or getUriForFile throws IllegalArgumentException.
        File fileWithinMyDir = new File(record.getPath());
        Uri fileUri = FileProvider.getUriForFile(getActivity(),
                "com.hatkara.karaokeonline.fileprovider", fileWithinMyDir);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // A chooser is always shown, so the user picks the receiving app for the audio stream.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.msg_share_record)));
    }

    private void setupLayoutManager() {
        // The integer resource can differ by configuration qualifier, which is why this runs from
        // both onViewCreated and onConfigurationChanged.
        int columnCount = getResources().getInteger(R.integer.record_column_count);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columnCount));
    }
}
