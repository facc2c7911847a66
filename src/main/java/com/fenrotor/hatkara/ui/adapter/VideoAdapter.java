package com.fenrotor.hatkara.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenrotor.hatkara.data.model.Thumbnails;
import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.data.remote.dto.AdDto;
import com.fenrotor.hatkara.ui.base.BaseRecyclerAdapter;
import com.fenrotor.hatkara.ui.base.BaseViewHolder;
import com.hatkara.karaokeonline.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Video rows with a heart; a row tap goes to the item listener and a heart tap to the popup-menu
 * listener with the heart view, whose owner flips the heart and the video's selected flag.
 */
public class VideoAdapter extends BaseRecyclerAdapter<Video, VideoAdapter.VideoViewHolder> {

    private Context context;
    private OnPopupMenuClick onPopupMenuClick;

    /**
     * Last ad settings handed in; the rows show no ad.
     */
    AdDto adDto;

    public VideoAdapter(Context context) {
        this.context = context;
    }

    public void setOnPopupMenuClick(OnPopupMenuClick onPopupMenuClick) {
        this.onPopupMenuClick = onPopupMenuClick;
    }

    /**
     * With first true the videos start the list anew; with false they are appended.
     */
    public void addItems(List<Video> videos, boolean first) {
        setItems(videos, first);
    }

    /**
     * Marks the rows whose id is among the favorites as selected and clears the others.
     */
    public void setFavoriteVideos(List<Video> favoriteVideos) {
        Set<String> favoriteIds = new HashSet<>();
        for (Video video : favoriteVideos) {
            favoriteIds.add(video.getId());
        }
        for (Video video : getItems()) {
            video.selected = favoriteIds.contains(video.getId());
        }
        notifyDataSetChanged();
    }

    public void setAd(AdDto adDto) {
        this.adDto = adDto;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(view, onItemClickListener, onPopupMenuClick);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        Video video = getItem(position);
        holder.tvTitle.setText(video.getTitle());
        holder.tvDuration.setText(video.getDuration());
        holder.ivFavorite.setImageResource(video.selected ? R.drawable.ic_favorite_red_24dp
                : R.drawable.ic_favorite_black_24dp);
        Glide.with(context).load(getThumbnailUrl(video)).into(holder.ivThumbnail);
    }

    /**
     * The medium thumbnail when the video has Thumbnails, else its single stored thumbnail, as the
     * database stores them.
     */
    static String getThumbnailUrl(Video video) {
        Thumbnails thumbnails = video.getThumbnails();
        return thumbnails != null ? thumbnails.getMediumThumbnail().getUrl() : video.getThumbnail();
    }

    public interface OnPopupMenuClick {
        void onPopupMenuClick(View v, int adapterPosition);
    }

    static class VideoViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_thumbnail)
        ImageView ivThumbnail;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.iv_favorite)
        ImageView ivFavorite;

        private OnPopupMenuClick onPopupMenuClick;

        VideoViewHolder(View itemView, OnItemRecyclerClick onItemRecyclerClick,
                        OnPopupMenuClick onPopupMenuClick) {
            super(itemView, onItemRecyclerClick);
            this.onPopupMenuClick = onPopupMenuClick;
        }

        @OnClick(R.id.iv_favorite)
        void onFavoriteClick(View view) {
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
