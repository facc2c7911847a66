package com.fenrotor.hatkara.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.data.remote.dto.AdDto;
import com.fenrotor.hatkara.ui.base.BaseRecyclerAdapter;
import com.fenrotor.hatkara.ui.base.BaseViewHolder;
import com.hatkara.karaokeonline.R;

import java.util.List;

/**
 * Related videos on the play screen; a row tap goes to the item listener.
 */
public class RelatedAdapter extends BaseRecyclerAdapter<Video, RelatedAdapter.RelatedViewHolder> {

    private Context context;

    /**
     * Title lines per row; applied when rows are bound, so it shows with the next refresh.
     */
    private int maxLines = 3;

    /**
     * Last ad settings handed in; the rows show no ad.
     */
    AdDto adDto;

    public RelatedAdapter(Context context) {
        this.context = context;
    }

    /**
     * With first true the videos start the list anew; with false they are appended.
     */
    public void addVideos(List<Video> videos, boolean first) {
        setItems(videos, first);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setAdConfig(AdDto adDto) {
        this.adDto = adDto;
    }

    @Override
    public RelatedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_related, parent, false);
        return new RelatedViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RelatedViewHolder holder, int position) {
        Video video = getItem(position);
        holder.tvTitle.setMaxLines(maxLines);
        holder.tvTitle.setText(video.getTitle());
        holder.tvDuration.setText(video.getDuration());
        Glide.with(context).load(VideoAdapter.getThumbnailUrl(video)).into(holder.ivThumbnail);
    }

    static class RelatedViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_thumbnail)
        ImageView ivThumbnail;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_duration)
        TextView tvDuration;

        RelatedViewHolder(View itemView, OnItemRecyclerClick onItemRecyclerClick) {
            super(itemView, onItemRecyclerClick);
        }
    }
}
