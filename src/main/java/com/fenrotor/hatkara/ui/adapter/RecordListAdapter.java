/*
 * Fills the replay screen's record list: each row shows the record video's title, its length
 * formatted by TextUtil.formatDuration, and a menu icon. onBindViewHolder compares each position
 * with playingPosition to choose bold or normal type. setPlayingPosition redraws nothing by
 * itself. Both listeners are copied into holders when they are created.
 */
package com.fenrotor.hatkara.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.ui.base.BaseRecyclerAdapter;
import com.fenrotor.hatkara.ui.base.BaseViewHolder;
import com.fenrotor.hatkara.util.TextUtil;
import com.hatkara.karaokeonline.R;

import java.util.List;

/**
 * Record rows of the replay screen; the playing row's title is bold, and the menu icon goes to the
 * popup-menu listener, which shows the menu.
 */
public class RecordListAdapter extends BaseRecyclerAdapter<Record, RecordListAdapter.RecordViewHolder> {

    private Context context;
    private OnPopupMenuClick onPopupMenuClick;

    /**
     * Row drawn as playing, or -1 for none; the caller notifies the rows that change.
     */
    private int playingPosition = -1;

    public RecordListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holders read this only when they are created, so set it before the list first lays out rows.
     */
    public void setOnPopupMenuClick(OnPopupMenuClick onPopupMenuClick) {
        this.onPopupMenuClick = onPopupMenuClick;
    }

    public void setRecords(List<Record> records) {
        setItems(records);
    }

    /**
     * For example, moving playback from row 2 to row 5 needs notifyItemChanged for both 2 and 5
     * after this call, or row 2 stays bold.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_record_list, parent, false);
        return new RecordViewHolder(view, onItemClickListener, onPopupMenuClick);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        Record record = getItem(position);
        holder.tvTitle.setText(record.getVideo().getTitle());
        // The typeface is set on every bind, in both directions, because a recycled holder keeps
        // the style of the row it showed before. With playingPosition at -1 no row matches and all
        // are normal.
        holder.tvTitle.setTypeface(null, position == playingPosition ? Typeface.BOLD : Typeface.NORMAL);
        holder.tvDuration.setText(TextUtil.formatDuration(record.getLength()));
    }

    public interface OnPopupMenuClick {
        void onPopupMenuClick(View v, int adapterPosition);
    }

    static class RecordViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.iv_menu)
        ImageView ivMenu;

        private OnPopupMenuClick onPopupMenuClick;

        RecordViewHolder(View itemView, OnItemRecyclerClick onItemRecyclerClick,
                         OnPopupMenuClick onPopupMenuClick) {
            super(itemView, onItemRecyclerClick);
            this.onPopupMenuClick = onPopupMenuClick;
        }

        @OnClick(R.id.iv_menu)
        void onMenuClick(View view) {
            // Null when this holder was created before a listener was set; its taps are then
            // ignored.
            if (onPopupMenuClick != null) {
                final int adapterPosition = getAdapterPosition();
                // Like row clicks, a tap while the row has no position is dropped.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onPopupMenuClick.onPopupMenuClick(view, adapterPosition);
                }
            }
        }
    }
}
