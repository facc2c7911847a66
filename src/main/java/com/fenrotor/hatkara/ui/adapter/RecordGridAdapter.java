/*
 * Feeds a RecyclerView grid of records. setRecords hands the list to the base adapter, and each
 * cell shows its record's video title and a thumbnail loaded with Glide. Each holder receives both
 * the base item listener and the popup-menu listener when it is created. SpacesItemDecoration pads
 * every cell equally.
 */
package com.fenrotor.hatkara.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.ui.base.BaseRecyclerAdapter;
import com.fenrotor.hatkara.ui.base.BaseViewHolder;
import com.hatkara.karaokeonline.R;

import java.util.List;

/**
 * Record cells of the record grid; the menu icon goes to the popup-menu listener, which shows the
 * menu.
 */
public class RecordGridAdapter extends BaseRecyclerAdapter<Record, RecordGridAdapter.RecordViewHolder> {

    private Context context;
    private OnPopupMenuClick onPopupMenuClick;

    public RecordGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holders copy this listener when they are created, so set it before the grid lays out its
     * first cells. Holders made earlier keep null and ignore menu taps.
     */
    public void setOnPopupMenuClickListener(OnPopupMenuClick onPopupMenuClick) {
        this.onPopupMenuClick = onPopupMenuClick;
    }

    public void setRecords(List<Record> records) {
        setItems(records);
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false takes the cell's layout params from
        // the grid without adding the view to it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_record_grid, parent, false);
        return new RecordViewHolder(view, onItemClickListener, onPopupMenuClick);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        Record record = getItem(position);
        holder.tvTitle.setText(record.getVideo().getTitle());
        // The URL comes from VideoAdapter's helper, so grid cells and video rows show the same
        // image. Glide replaces any load still pending on a recycled ImageView.
        Glide.with(context).load(VideoAdapter.getThumbnailUrl(record.getVideo())).into(holder.ivThumbnail);
    }

    public interface OnPopupMenuClick {
        void onPopupMenuClick(View v, int adapterPosition);
    }

    /**
     * The same space in pixels on every side of each cell.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every side gets the full space, so neighbouring cells end up two spaces apart while
            // the outer edges get one. For example, space 8 gives 16 px gaps between cells and 8
            // px at the edges.
            outRect.set(space, space, space, space);
        }
    }

    static class RecordViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_thumbnail)
        ImageView ivThumbnail;
        @BindView(R.id.tv_title)
        TextView tvTitle;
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
            if (onPopupMenuClick != null) {
                final int adapterPosition = getAdapterPosition();
                // Like cell clicks, a tap while the cell has no position is dropped.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onPopupMenuClick.onPopupMenuClick(view, adapterPosition);
                }
            }
        }
    }
}
