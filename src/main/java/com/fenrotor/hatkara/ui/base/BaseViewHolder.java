/*
 * Base view holder that binds its views with ButterKnife and runs ViewUtil setup on the item view.
 * It forwards clicks on the whole item to an OnItemRecyclerClick listener, together with the
 * holder's current adapter position.
 */
package com.fenrotor.hatkara.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fenrotor.hatkara.util.ViewUtil;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnItemRecyclerClick onItemClickListener;

    public BaseViewHolder(View itemView, OnItemRecyclerClick onItemRecyclerClick) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The holder itself is the item view's click listener. A null listener is allowed and
        // makes clicks do nothing.
        itemView.setOnClickListener(this);
        this.onItemClickListener = onItemRecyclerClick;
        ViewUtil.setupViews(itemView);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            final int adapterPosition = getAdapterPosition();
            // The position is NO_POSITION while the item is being removed or the data has changed
            // since the last layout. Such clicks are dropped rather than reported with an invalid
            // index.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, adapterPosition);
            }
        }
    }

    public interface OnItemRecyclerClick {
        void onItemClick(View v, int adapterPosition);
    }
}
